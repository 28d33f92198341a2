package com.lanbelix.sdk.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Tracks the activity in the foreground through the application's activity callbacks. A started or
 * resumed activity becomes currentActivity, and the destruction of any activity, even one that is
 * not the current one, sets it to null. The ON_START handler is reached through
 * AppOpenAdUtil_LifecycleAdapter and only writes a debug log.
 */
public class AppOpenAdUtil implements LifecycleObserver, Application.ActivityLifecycleCallbacks {

    private Activity currentActivity;

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        Log.d("AppOpenManager", "onStart");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        currentActivity = null;
    }

    @Override
    public void onActivityStopped(Activity activity) {}

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
}
