package com.app.champion.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.champion.pro.activities.MainActivity;

import org.junit.After;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.server.StandInServers;

/**
 * The device's part, shared by the start command and the tests: the stand-in servers, MainActivity
 * launched by an intent, taps on views by id name, and time passing on the main looper.
 */
public abstract class AppDriver {

    /** Starts the stand-in servers before Robolectric creates App, which reads their addresses. */
    public static class Runner extends RobolectricTestRunner {
        static {
            try {
                StandInServers.startAll();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }
    }

    protected ActivityController<MainActivity> controller;

    protected Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), MainActivity.class);
        }
        return intent;
    }

    /** As ForegroundService's widget buttons ("fromWidget") or a push ("fromNotification") send it. */
    protected Intent actionIntent(String[] words) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction(words[1]);
        if (words.length > 2 && words[2].equals("push")) intent.putExtra("fromNotification", true);
        else intent.putExtra("fromWidget", true);
        return intent;
    }

    protected void launch(Intent intent) throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        pass(100);
    }

    /** Lets time pass on the main looper, with pauses for work on background threads to post back. */
    protected void pass(long millis) throws InterruptedException {
        for (long left = millis; left > 0; left -= 50) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(50, left)));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * On a device each test would be a new process. Robolectric keeps the classes' static state
     * between tests, so the process-wide singletons go, and the next test's App sets them up anew
     * (WorkManager.initialize would throw a second time).
     */
    @After
    public void endProcess() throws Exception {
        String[][] singletons = {
                {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance", "sDelegatedInstance"},
                {"app.analytics.TerraSdk", "instance"}, {"app.prefs.UserPrefs", "instance"},
                {"app.features.InterstitialCounter", "instance"}, {"app.features.UserSourceAnalyzer", "instance"},
                {"com.google.firebase.remoteconfig.FirebaseRemoteConfig", "instance"},
                {"com.applovin.sdk.AppLovinSdk", "instance"}};
        for (String[] names : singletons) {
            for (int i = 1; i < names.length; i++) {
                Field field = Class.forName(names[0]).getDeclaredField(names[i]);
                field.setAccessible(true);
                field.set(null, null);
            }
        }
    }

    protected Dialog shownDialog() {
        Dialog latest = ShadowDialog.getLatestDialog();
        return latest != null && latest.isShowing() ? latest : null;
    }

    protected View find(String idName) {
        Activity activity = controller.get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        if (id == 0) throw new IllegalArgumentException("no id named " + idName);
        Dialog dialog = shownDialog();
        View view = dialog != null ? dialog.getWindow().getDecorView().findViewById(id) : null;
        if (view == null) view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null || !view.isShown()) throw new IllegalArgumentException("no visible view " + idName);
        return view;
    }

}
