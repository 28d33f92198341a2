package com.app.champion.pro.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.app.champion.pro.AppDriver;

import org.junit.After;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/** Issue 10 (widget, triggers, pushes): the device's clock and the notifications the app posted. */
abstract class PushTestBase extends AppDriver {

    protected final Application app = RuntimeEnvironment.getApplication();

    @After
    public void systemTimeZone() {
        TimeZone.setDefault(null);
    }

    /** The local clock shows this hour now (push gates keep quiet hours 22:00-08:00). */
    protected static void localHour(int hour) {
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(new SimpleTimeZone((int) TimeUnit.HOURS.toMillis((hour - utcHour + 36) % 24 - 12), "local"));
    }

    /** The app was installed that long ago (push gates wait 15 h after install). */
    protected void installedHoursAgo(int hours) {
        app.getSharedPreferences("app_install", 0).edit()
                .putLong("app_install_time", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(hours)).commit();
    }

    /** The active notification with that tag and id, or null. */
    protected StatusBarNotification posted(String tag, int id) {
        for (StatusBarNotification n : app.getSystemService(NotificationManager.class).getActiveNotifications()) {
            if (n.getId() == id && (tag == null ? n.getTag() == null : tag.equals(n.getTag()))) return n;
        }
        return null;
    }

    protected int activeCount() {
        return app.getSystemService(NotificationManager.class).getActiveNotifications().length;
    }

    protected static Intent intentOf(PendingIntent pending) {
        return shadowOf(pending).getSavedIntent();
    }

    /** How often the app reported the analytics event (its Firebase tracker logs each one). */
    protected static int events(String name) {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FA")) {
            if (item.msg.equals("Logging event: " + name) || item.msg.startsWith("Logging event: " + name + ",")) count++;
        }
        return count;
    }

    /** Delivers to the app's messaging service what FCM would (RECEIVE with data, or NEW_TOKEN with token). */
    protected static void fcm(String action, String... keyValues) {
        Intent intent = new Intent(action);
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        org.robolectric.Robolectric.buildService(com.lanbelix.sdk.push.MyFirebaseMessagingService.class, intent)
                .create().startCommand(0, 1);
    }

    protected static View view(Activity activity, String idName) {
        return activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }
}
