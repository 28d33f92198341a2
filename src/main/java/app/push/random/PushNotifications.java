/*
 * Static helpers for push and alarm notifications. They scan the app's active status-bar
 * notifications by tag and id, test the local clock against hour ranges, detect a vendor from
 * build fields and an intent lookup, read the night-mode setting, and log analytics events.
 * recordPushShown is the main write path: it stamps the shown time through PushTimeStore, then
 * builds an event bundle in sendPushEvent and hands it to TerraSdk's event sender. The class has
 * no fields, and each method reads the system or preferences afresh on every call.
 */
package app.push.random;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;

import java.util.Calendar;
import java.util.List;

import alarm.AlarmClockHelper;
import app.analytics.TerraSdk;

public abstract class PushNotifications {

    public static boolean hasPushNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // getActiveNotifications returns only this app's notifications that are still showing, so
        // a push the user has already dismissed no longer counts.
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

        Log.e("push_issue", "notifications.length=" + notifications.length);

        for (StatusBarNotification notification : notifications) {
            Log.e("push_issue","notification=" + notification.toString());

            // A scheduled or trigger push is recognised by its tag
            if (notification.getTag() != null && (notification.getTag().equals("scheduledPush") || notification.getTag().equals("triggerPush"))) {
                return true;
            }
        }

        return false;
    }

    public static boolean isQuietHours() {
        // Calendar.getInstance uses the device's default time zone, so the range follows local
        // wall-clock time: 23:30 (hour 23) and 07:15 (hour 7) are quiet, 08:00 is not.
        Calendar calendar = Calendar.getInstance();

        // Check if the hour is between 22:00 and 07:59
        return (calendar.get(Calendar.HOUR_OF_DAY) >= 22 || calendar.get(Calendar.HOUR_OF_DAY) < 8);
    }

    private static boolean canResolveIntent(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY keeps only activities that accept the default category; a single
        // match is enough to show the explicit component exists on this device.
        List<ResolveInfo> resolveInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfoList.size() > 0;
    }

    /**
     * The manufacturer match and a resolvable intent return at once. ID, brand and the first model
     * match are gathered in result and returned at the end, while the second model marker returns
     * directly.
     */
    public static boolean isXiaomiDevice(Context context) {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
            return true;
        }

        // The intent names a permission-editor activity inside the settings package; it is only
        // resolved here, never started.
        Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
        intent.setClassName("com.android.settings", "com.miui.securitycenter.permission.AppPermissionsEditor");
        if (canResolveIntent(context, intent)) {
            return true;
        }

        boolean result = false;

        if ("miui".equalsIgnoreCase(Build.ID)) {
            result = true;
        }

        if ("xiaomi".equalsIgnoreCase(Build.BRAND)) {
            result = true;
        }

        // MODEL may be null, so the substring tests run only when it is set; toLowerCase makes
        // them case-insensitive like the equalsIgnoreCase checks above.
        String model = Build.MODEL;
        if (model != null) {
            model = model.toLowerCase();
            if (model.contains("xiaomi")) {
                result = true;
            }
            if (model.contains("miui")) {
                return true;
            }
        }

        return result;
    }

    /**
     * Acts only while a notification with the alarm tag is showing: it cancels the notification
     * with that tag and id 4141, then passes the application context, not the caller's, to
     * AlarmClockHelper.scheduleAlarm. With no tagged notification, nothing is cancelled or
     * scheduled.
     */
    public static void dismissAlarmNotification(@NonNull Context context) {

        if (PushNotifications.hasAlarmNotification(context)) {
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            // cancel matches tag and id together, whereas hasAlarmNotification looks at the tag
            // only.
            notificationManager.cancel("10214", 4141);

            AlarmClockHelper.scheduleAlarm(context.getApplicationContext());
        }

    }

    public static boolean isAfternoon() {
        // Hour 0 is kept along with 12 through 23, so 00:30 counts and 01:00 does not.
        Calendar calendar = Calendar.getInstance();

        // Check if the hour is between 12:00 and 00:59
        return (calendar.get(Calendar.HOUR_OF_DAY) >= 12 || calendar.get(Calendar.HOUR_OF_DAY) <= 0);
    }

    /**
     * Puts the six detail values into a Bundle under fixed keys, textId as an int and the rest as
     * strings, and logs it under eventName through the TerraSdk singleton's event sender.
     */
    public static void sendPushEvent(String eventName,
                                     String eventType,
                                     String action,
                                     String pushType,
                                     String showType,
                                     int textId,
                                     String design)  {

        Bundle bundle = new Bundle();
        bundle.putString("event_type", eventType);
        bundle.putString("action", action);
        bundle.putString("push_type", pushType);
        bundle.putString("show_type", showType);
        bundle.putInt("text_id", textId);
        bundle.putString("design", design);

        TerraSdk.getInstance().getEventSender().logEvent(eventName, bundle);

    }

    /**
     * Same scan as hasPushNotification, but it matches only the alarm tag, with any id;
     * dismissAlarmNotification calls it before cancelling.
     */
    private static boolean hasAlarmNotification(@NonNull Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

        Log.e("alarm_issue", "notifications.length=" + notifications.length);

        for (StatusBarNotification notification : notifications) {
            Log.e("alarm_issue", "notification=" + notification.toString());

            // The alarm notification is recognised by its tag
            if (notification.getTag() != null && notification.getTag().equals("10214")) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if either source reports night mode. On API 31 and later isNightModeActive is read
     * first; when it is false, or on older versions, the uiMode night bits decide.
     */
    public static boolean isDarkMode(Context context) {
        boolean isDarkMode = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            isDarkMode = context.getResources().getConfiguration().isNightModeActive();
        }
        if (!isDarkMode) {
            isDarkMode = isNightModeOn(context);
        }
        return isDarkMode;
    }

    private static boolean isNightModeOn(Context context) {
        // Masking keeps only the night bits; UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
        // give false.
        int currentNightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return currentNightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * Stricter than hasPushNotification: scheduled pushes are ignored, and a triggerPush-tagged
     * notification counts only with id 505.
     */
    public static boolean hasTriggerPushNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] notifications = notificationManager.getActiveNotifications();

        Log.e("push_issue", "notifications.length=" + notifications.length);

        for (StatusBarNotification notification : notifications) {
            Log.e("push_issue", "notification=" + notification.toString());

            // A trigger push is recognised by its tag and id
            if (notification.getTag() != null && notification.getTag().equals("triggerPush") && notification.getId() == 505) {
                return true;
            }
        }

        return false;
    }

    /**
     * Stamps the shown time for the three known push types, then logs push_sent. pushType must be
     * non-null, since equals is called on it; any other value stores no time but still logs. With
     * isBigPush true, the event's push_type becomes bigPush while the time keeps the original
     * type: randomPush stamps random_push_shown_time and logs bigPush.
     */
    public static void recordPushShown(Context context, String eventType, String action, String pushType, String showType, int textId, boolean isBigPush, String design) {

        if (pushType.equals("scheduledPush")) {
            PushTimeStore.storePushShownTime(context, PushTimeStore.PREF_SCHEDULED_PUSH_TIME);
        }

        if (pushType.equals("triggerPush")) {
            PushTimeStore.storePushShownTime(context, PushTimeStore.PREF_TRIGGER_PUSH_TIME);
        }

        if (pushType.equals("randomPush")) {
            PushTimeStore.storePushShownTime(context, PushTimeStore.PREF_RANDOM_PUSH_TIME);
        }


        String pushTypeName = pushType;

        if (isBigPush) {
            pushTypeName = "bigPush";
        }

        String eventName = "push_sent";
        sendPushEvent(eventName, eventType, action, pushTypeName, showType, textId, design);
    }

}
