package com.lanbelix.sdk.health;

import android.content.Context;

import app.analytics.impl.EventBroadcaster;

import com.lanbelix.sdk.business.api.ApiClient;
import com.lanbelix.sdk.business.api.AppStatus;

import io.reactivex.Observable;

/**
 * Asks the backend (health/strike) for the app's status each time healthObservable is subscribed
 * to. A banned app is reported to analytics and its status emitted, so App can open
 * ShowNewAppActivity; a healthy status emits nothing.
 */
public class AppHealthManager {

    public final Observable<AppStatus> healthObservable;

    public AppHealthManager(Context context, ApiClient apiClient, EventBroadcaster analytics) {
        healthObservable = Observable.create(emitter -> apiClient.fetchAppStatus(status -> {
            analytics.logEventIf("app_banned", status.banned);
            if (status.banned) {
                emitter.onNext(status);
            }
            emitter.onComplete();
        }));
    }
}
