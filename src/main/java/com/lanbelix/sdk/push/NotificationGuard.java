package com.lanbelix.sdk.push;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Created once by TerraSdk.initialize with the application context; the notification senders ask
 * it whether the user lets the app post notifications at all.
 */
public class NotificationGuard {

    private static Context appContext;

    public NotificationGuard(Context context) {
        appContext = context;
    }

    public static boolean canNotify() {
        return NotificationManagerCompat.from(appContext).areNotificationsEnabled();
    }
}
