package com.app.champion.pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.LifecycleDispatcher;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import app.analytics.TerraSdk;
import app.features.InterstitialCounter;
import app.features.UserSourceAnalyzer;
import app.prefs.UserPrefs;

import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.app.champion.pro.activities.MainActivity;

import event.tracking.EventTracker;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;

import org.junit.After;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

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
                System.getProperties().put(StandInServers.class.getName(), StandInServers.startAll());
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }

        public Runner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        /**
         * As a device does at process start, the manifest's content providers are created before App:
         * androidx.startup's InitializationProvider runs ProcessLifecycleInitializer. Robolectric
         * installs them only when its environment is asked to.
         */
        @Override
        protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
            Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
            environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
            super.beforeTest(sandbox, method, bootstrappedMethod);
        }

        /**
         * The servers' classes are shared with the tests, which read what reached them (servers()). Every
         * test runs with this runner: Robolectric reuses one sandbox for all of them.
         */
        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquirePackage("standin.server").build();
        }
    }

    protected static StandInServers servers() {
        return (StandInServers) System.getProperties().get(StandInServers.class.getName());
    }

    /** Each test starts the app's process afresh: no singleton of an earlier App is left for the next. */
    @After
    public void endProcess() throws Exception {
        for (String name : new String[] {"sDelegatedInstance", "sDefaultInstance"}) clear(WorkManagerImpl.class, name);
        for (Class<?> type : new Class<?>[] {TerraSdk.class, UserPrefs.class, UserSourceAnalyzer.class, InterstitialCounter.class,
                FirebaseRemoteConfig.class, AppLovinSdk.class}) {
            clear(type, "instance");
        }
        // The process lifecycle and androidx.startup are the process's too, and its analytics jobs
        // (the foreground sync among them) end with it.
        clear(AppInitializer.class, "sInstance");
        ((AtomicBoolean) field(LifecycleDispatcher.class, "initialized").get(null)).set(false);
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        field(ProcessLifecycleOwner.class, "registry").set(owner, new LifecycleRegistry(owner));
        for (String name : new String[] {"startedCounter", "resumedCounter"}) field(ProcessLifecycleOwner.class, name).set(owner, 0);
        for (String name : new String[] {"pauseSent", "stopSent"}) field(ProcessLifecycleOwner.class, name).set(owner, true);
        JobKt.cancelChildren(((CoroutineScope) field(EventTracker.class, "scope").get(EventTracker.INSTANCE)).getCoroutineContext(), null);
    }

    private static void clear(Class<?> type, String name) throws Exception {
        field(type, name).set(null, null);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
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

    /** Lets time pass until done holds (work on other threads and servers takes real time), at most millis. */
    protected boolean passUntil(BooleanSupplier done, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; !done.getAsBoolean(); Thread.sleep(40)) {
            if (System.currentTimeMillis() > end) return false;
            pass(50);
        }
        return true;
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
