package com.app.champion.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.app.champion.pro.activities.MainActivity;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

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

        /** The tests see the very servers started here (StandInServers.started), not a sandbox copy. */
        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("standin.server").build();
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
        // As on a device, frames wait for their time: an animation runs only while time passes.
        ShadowChoreographer.setPaused(true);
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
