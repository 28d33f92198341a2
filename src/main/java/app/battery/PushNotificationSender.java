/*
 * Builds and posts custom-layout notifications for app install, app uninstall, charger connection
 * and two low-battery levels. Each public notify method reads texts, icon ids and the main
 * activity from the TerraSdk settings provider and fills a launch Intent with extras that describe
 * the event. It wraps that Intent in a content PendingIntent, builds RemoteViews through
 * buildRemoteViews, and passes everything to postNotification. postNotification decides whether to
 * skip, creates the channel, posts under the tag "triggerPush" and records the shown push. Each
 * notify method sends its analytics event after postNotification returns, whether or not the
 * notification was posted.
 */
package app.battery;

import app.analytics.TerraSdk;
import app.config.PushConfig;
import app.push.random.NotificationStyles;
import app.push.random.PushNotifications;
import app.push.random.PushTimeStore;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanbelix.sdk.R;
import com.lanbelix.sdk.push.NotificationGuard;

import java.util.Random;

public class PushNotificationSender {

    /**
     * Reads the settings provider again on every call and delegates the layout to
     * NotificationStyles. The dismissAction passed by each caller is the same action string
     * already set on launchIntent.
     */
    private RemoteViews buildRemoteViews(
            Context context,
            String body,
            String button,
            String dismissAction,
            Intent launchIntent
    ) {
        PushConfig settings =
                TerraSdk.getInstance().getSettingsProvider();

        return NotificationStyles.buildRemoteViews(
                context,
                settings,
                dismissAction,
                body,
                button,
                launchIntent
        );
    }


    /**
     * Ids 405 (charging and both battery levels) and 505 (install) have their own skip rules. Any
     * other id, such as the uptime-based uninstall id, passes only through NotificationGuard. A
     * null notificationManager skips both posting and recording, but the channel is still built.
     */
    private void postNotification(
            Context context,
            NotificationManagerCompat notificationManager,
            RemoteViews remoteViews,
            PendingIntent contentPendingIntent,
            Intent dismissIntent,
            int notificationId,
            int textId
    ) {
        // For id 405 the post is skipped while a push notification is already present, or when
        // PushTimeStore reports a trigger push within its window of 3 for PREF_TRIGGER_PUSH_TIME.
        boolean isSystemLimit =
                notificationId == 405
                        && (PushNotifications.hasPushNotification(context)
                        || PushTimeStore.wasAnyPushRecent(
                        context,
                        3,
                        PushTimeStore.PREF_TRIGGER_PUSH_TIME
                ));

        // For id 505 only a present trigger push notification blocks the post; the recent-time
        // window is not consulted.
        boolean isTriggerLimit =
                notificationId == 505
                        && PushNotifications.hasTriggerPushNotification(context);

        // NotificationGuard is checked for every id, after the id-specific limits.
        if (isSystemLimit || isTriggerLimit || !NotificationGuard.canNotify()) {
            Log.e("push_issue", "skipped notification");
            return;
        }
        Log.e("push_issue", "not skipped notification");

        // The NotificationChannel constructor needs API 26. Creating a channel whose id already
        // exists does not reset the importance the user set, so repeating this on every post is
        // harmless.
        NotificationChannel channel = new NotificationChannel(
                "10213",
                "noti_push_channel",
                NotificationManager.IMPORTANCE_HIGH
        );
        channel.setDescription("Remind Push Notification");

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        // Matches the tag used in notify and the "pushCategory" extra set by every caller.
        String pushCategory = "triggerPush";
        // Evaluated before this notification is posted. For id 405, a true result would already
        // have caused a skip above, so on that path this normally yields "headsup_notification".
        String showType = PushNotifications.hasPushNotification(context)
                ? "notification"
                : "headsup_notification";

        // The channel id here must equal the id of the channel created above, or the post would
        // target a channel that does not exist.
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, "10213")
                        .setSmallIcon(R.drawable.ic_push_small)
                        .setCustomContentView(remoteViews)
                        .setCategory("alarm")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setAutoCancel(true);

        // The same views serve both the collapsed and the expanded layout, so expanding shows no
        // extra content.
        builder.setCustomBigContentView(remoteViews);

        // From API 31 the system always decorates custom views; the Xiaomi check applies the
        // decorated style on older releases too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                || PushNotifications.isXiaomiDevice(context)) {
            builder.setStyle(
                    new NotificationCompat.DecoratedCustomViewStyle()
            );
        }

        // Apps targeting API 31 and above must state mutability, so FLAG_IMMUTABLE is added only
        // there.
        int pendingIntentFlags =
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT
                        | PendingIntent.FLAG_IMMUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;

        // Copies the action and all extras from the caller's launch intent, so the dismiss
        // activity sees the same DEVICE_EVENT, notifyID and textId values.
        Intent dismissActivityIntent =
                new Intent(
                        context,
                        TerraSdk.getInstance()
                                .getSettingsProvider()
                                .getDismissActivity()
                );

        dismissActivityIntent.setAction(dismissIntent.getAction());
        dismissActivityIntent.putExtras(dismissIntent);

        // Request code 56216 differs from the 56215 of the other content intents. Without that, the
        // dismiss and content PendingIntents could resolve to the same slot.
        PendingIntent dismissPendingIntent =
                PendingIntent.getActivity(
                        context,
                        56216,
                        dismissActivityIntent,
                        pendingIntentFlags
                );

        // The dismiss activity is the full-screen target with high priority, while a normal tap
        // goes through the caller's content intent.
        builder.setFullScreenIntent(dismissPendingIntent, true);
        builder.setContentIntent(contentPendingIntent);

        if (notificationManager != null) {
            // Clears the tag "triggerPush" id 405 slot first. An install (505) or uninstall post
            // therefore removes a visible charging or battery notification, and a 405 post
            // replaces the previous one.
            NotificationManagerCompat.from(context)
                    .cancel("triggerPush", 405);

            // Tag plus id identify the notification, so posting again with 405 or 505 replaces the
            // earlier one instead of stacking.
            notificationManager.notify(
                    "triggerPush",
                    notificationId,
                    builder.build()
            );

            // Reads the event and action back from the intent the caller built, so the record
            // matches the extras that were sent.
            String deviceEvent = dismissIntent.getStringExtra("DEVICE_EVENT");
            String dismissAction = dismissIntent.getAction();

            PushNotifications.recordPushShown(
                    context,
                    deviceEvent,
                    dismissAction,
                    pushCategory,
                    showType,
                    textId,
                    false,
                    "app"
            );
        }
    }

    /**
     * Each call uses an id derived from uptime. Different uninstalls therefore get separate
     * notification slots and separate PendingIntents rather than replacing one another. A null
     * appName throws at the replace call below.
     */
    public void notifyAppUninstalled(Context context, String appName) {
        String showType = PushNotifications.hasPushNotification(context)
                ? "notification"
                : "headsup_notification";

        Intent mainIntent = new Intent(
                context,
                TerraSdk.getInstance()
                        .getSettingsProvider()
                        .getMainActivity()
        );

        // The cast keeps the low 32 bits. For example, an uptime of 1,234,567 ms gives id 1234567,
        // while uptimes beyond Integer.MAX_VALUE wrap around to negative ids. The same value is
        // used as the notification id and as the request code.
        int notifyId = (int) SystemClock.uptimeMillis();
        PushConfig settings =
                TerraSdk.getInstance().getSettingsProvider();

        String buttonText = TerraSdk.getInstance()
                .getSettingsProvider()
                .getCleanButtonText();

        // Every semicolon becomes a space, for example "Foo;Bar" turns into "Foo Bar".
        String bodyText =
                appName.replace(";", " ");

        int iconResId = settings.getAppIconId();

        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("DEVICE_EVENT", "APP_UNINSTALL");
        mainIntent.putExtra("textId", 1);
        mainIntent.putExtra("ACTIVITY_BODY", bodyText);
        mainIntent.putExtra("ACTIVITY_BUTTON", buttonText);
        mainIntent.putExtra("ACTIVITY_ICON", iconResId);
        mainIntent.putExtra("notifyID", notifyId);
        mainIntent.putExtra("fromNotification", true);
        mainIntent.putExtra("pushCategory", "triggerPush");
        mainIntent.putExtra("showType", showType);
        // The action takes part in Intent equality. With FLAG_UPDATE_CURRENT, a later intent with
        // the same action, component and request code would overwrite the extras of an earlier
        // PendingIntent, so each notification's own id is its request code.
        mainIntent.setAction("clean1");

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        PendingIntent contentPendingIntent;

        // The two branches differ only in FLAG_IMMUTABLE, which API 31 and above require.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    notifyId,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    notifyId,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        // mainIntent also serves as the dismiss intent given to postNotification, which copies its
        // action and extras.
        RemoteViews remoteViews = buildRemoteViews(
                context,
                bodyText,
                buttonText,
                "clean1",
                mainIntent
        );

        Log.e("push_issue", "uninstallNotificationId = " + notifyId);

        postNotification(
                context,
                notificationManager,
                remoteViews,
                contentPendingIntent,
                mainIntent,
                notifyId,
                1
        );

        // Sent even when postNotification skipped the post.
        TerraSdk.getInstance()
                .getEventSender()
                .sendEvent("activity_uninstall_push");
    }

    /**
     * Does no bounds check: an index outside the array throws ArrayIndexOutOfBoundsException. Each
     * caller passes nextInt(length), which stays in range.
     */
    public String pickString(String[] variants, int position) {
        return variants[position];
    }

    /**
     * Posts under the fixed id 405 with request code 56215, so it shares its slot and
     * PendingIntent with both low-battery notifications.
     */
    public void notifyDeviceConnected(Context context) {
        String showType = PushNotifications.hasPushNotification(context)
                ? "notification"
                : "headsup_notification";

        Intent mainIntent = new Intent(
                context,
                TerraSdk.getInstance()
                        .getSettingsProvider()
                        .getMainActivity()
        );

        PushConfig settings =
                TerraSdk.getInstance().getSettingsProvider();

        String[] messages = settings.getChargingTexts();
        // nextInt returns a value in [0, length). It throws IllegalArgumentException if
        // getChargingTexts returns an empty array.
        int randomIndex = new Random().nextInt(messages.length);
        String message = pickString(messages, randomIndex);

        String buttonText = TerraSdk.getInstance()
                .getSettingsProvider()
                .getCleanButtonText();

        String bodyText = message.replace(";", " ");
        int iconResId = settings.getChargingIconId();

        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("DEVICE_EVENT", "DEVICE_CONNECTED");
        // The chosen index is sent as textId. With four texts it is one of 0 to 3.
        mainIntent.putExtra("textId", randomIndex);
        mainIntent.putExtra("ACTIVITY_BODY", bodyText);
        mainIntent.putExtra("ACTIVITY_BUTTON", buttonText);
        mainIntent.putExtra("ACTIVITY_ICON", iconResId);
        mainIntent.putExtra("fromNotification", true);
        mainIntent.putExtra("pushCategory", "triggerPush");
        mainIntent.putExtra("showType", showType);
        // The action battery1, component and request code 56215 are the same as in both
        // low-battery methods. With FLAG_UPDATE_CURRENT, the newest call's extras replace those in
        // the PendingIntent held by an earlier notification.
        mainIntent.setAction("battery1");
        mainIntent.putExtra("notifyID", 405);

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        PendingIntent contentPendingIntent;

        // Only the mutability flag differs between the branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    56215,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    56215,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        RemoteViews remoteViews = buildRemoteViews(
                context,
                bodyText,
                buttonText,
                "battery1",
                mainIntent
        );

        // Passes 405, so the skip rules for 405 in postNotification apply.
        postNotification(
                context,
                notificationManager,
                remoteViews,
                contentPendingIntent,
                mainIntent,
                405,
                randomIndex
        );

        // Sent whether or not the notification was shown.
        TerraSdk.getInstance()
                .getEventSender()
                .sendEvent("activity_charging_push");
    }

    /**
     * Same flow as notifyDeviceConnected, but it draws its text from getBattery30Texts and uses the
     * button text and icon from settings.
     */
    public void notifyLowBattery30(Context context) {
        String showType = PushNotifications.hasPushNotification(context)
                ? "notification"
                : "headsup_notification";

        Intent mainIntent = new Intent(
                context,
                TerraSdk.getInstance()
                        .getSettingsProvider()
                        .getMainActivity()
        );

        PushConfig settings =
                TerraSdk.getInstance().getSettingsProvider();

        // An empty array makes nextInt throw IllegalArgumentException before anything is posted.
        String[] variants = settings.getBattery30Texts();
        int randomIndex = new Random().nextInt(variants.length);
        String message = pickString(variants, randomIndex);

        // Uses the low-battery button text instead of getCleanButtonText.
        String buttonText = settings.getLowBatteryButtonText();
        String bodyText = message.replace(";", " ");
        int iconResId = settings.getBatteryIconId();

        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Because this notification shares the action and the id 405 with the charging one, only
        // this extra tells the receiving activity which event opened it.
        mainIntent.putExtra("DEVICE_EVENT", "BATTERY_LOW30");
        mainIntent.putExtra("textId", randomIndex);
        mainIntent.putExtra("ACTIVITY_BODY", bodyText);
        mainIntent.putExtra("ACTIVITY_BUTTON", buttonText);
        mainIntent.putExtra("ACTIVITY_ICON", iconResId);
        mainIntent.putExtra("notifyID", 405);
        mainIntent.putExtra("fromNotification", true);
        mainIntent.putExtra("pushCategory", "triggerPush");
        mainIntent.putExtra("showType", showType);
        mainIntent.setAction("battery1");

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        PendingIntent contentPendingIntent;

        // Request code 56215 with action battery1 resolves to the same PendingIntent as
        // notifyDeviceConnected and notifyLowBattery20.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    56215,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    56215,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        RemoteViews remoteViews = buildRemoteViews(
                context,
                bodyText,
                buttonText,
                "battery1",
                mainIntent
        );

        postNotification(
                context,
                notificationManager,
                remoteViews,
                contentPendingIntent,
                mainIntent,
                405,
                randomIndex
        );

        // Sent even when postNotification skipped the post.
        TerraSdk.getInstance()
                .getEventSender()
                .sendEvent("activity__thirty_low_battery_push");
    }

    /**
     * pushTitle is the visible body. packageName is sent as the "packageName" extra and appName as
     * "appName".
     */
    public void notifyAppInstalled(Context context, String pushTitle, String appName, String packageName) {
        // Computed before posting. For id 505 a present push notification does not block the post,
        // so either value can be recorded.
        String showType = PushNotifications.hasPushNotification(context)
                ? "notification"
                : "headsup_notification";

        Intent mainIntent = new Intent(
                context,
                TerraSdk.getInstance()
                        .getSettingsProvider()
                        .getMainActivity()
        );

        PushConfig settings =
                TerraSdk.getInstance().getSettingsProvider();

        String buttonText = TerraSdk.getInstance()
                .getSettingsProvider()
                .getInstallButtonText();

        // A null pushTitle throws here.
        String bodyText =
                pushTitle.replace(";", " ");
        // Install and uninstall show the same app icon.
        int iconResId = settings.getAppIconId();

        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("DEVICE_EVENT", "APP_INSTALL");
        // textId is fixed at 3 because no text variant is chosen here.
        mainIntent.putExtra("textId", 3);
        mainIntent.putExtra("ACTIVITY_BODY", bodyText);
        mainIntent.putExtra("ACTIVITY_BUTTON", buttonText);
        mainIntent.putExtra("ACTIVITY_ICON", iconResId);
        // 505 is the only id subject to the install-specific skip rule in postNotification.
        mainIntent.putExtra("notifyID", 505);
        mainIntent.putExtra("fromNotification", true);
        mainIntent.putExtra("pushCategory", "triggerPush");
        mainIntent.putExtra("showType", showType);
        // These two extras exist only on the install intent and reach the dismiss activity through
        // the copied extras.
        mainIntent.putExtra("packageName", packageName);
        mainIntent.putExtra("appName", appName);
        // A different action makes this PendingIntent distinct from the battery ones, even though
        // it uses the same request code 56215.
        mainIntent.setAction("dangerous_app");

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        PendingIntent contentPendingIntent;

        // The branches differ only in FLAG_IMMUTABLE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    56215,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    56215,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        RemoteViews remoteViews = buildRemoteViews(
                context,
                bodyText,
                buttonText,
                "dangerous_app",
                mainIntent
        );

        // Posts under 505. The 405 cancel in postNotification still removes any visible battery or
        // charging notification.
        postNotification(
                context,
                notificationManager,
                remoteViews,
                contentPendingIntent,
                mainIntent,
                505,
                3
        );

        // Sent whether or not the notification was shown.
        TerraSdk.getInstance()
                .getEventSender()
                .sendEvent("activity_install_push");
    }

    /**
     * Same flow as notifyLowBattery30, drawing its text from getBattery20Texts instead of
     * getBattery30Texts.
     */
    public void notifyLowBattery20(Context context) {
        String showType = PushNotifications.hasPushNotification(context)
                ? "notification"
                : "headsup_notification";

        Intent mainIntent = new Intent(
                context,
                TerraSdk.getInstance()
                        .getSettingsProvider()
                        .getMainActivity()
        );

        PushConfig settings =
                TerraSdk.getInstance().getSettingsProvider();

        // As with the other text arrays, an empty array throws in nextInt.
        String[] variants = settings.getBattery20Texts();
        int randomIndex = new Random().nextInt(variants.length);
        String message = pickString(variants, randomIndex);

        String buttonText = settings.getLowBatteryButtonText();
        String bodyText = message.replace(";", " ");
        int iconResId = settings.getBatteryIconId();

        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only this extra distinguishes it from BATTERY_LOW30, because both share the action,
        // button text, icon and id 405.
        mainIntent.putExtra("DEVICE_EVENT", "BATTERY_LOW20");
        mainIntent.putExtra("textId", randomIndex);
        mainIntent.putExtra("ACTIVITY_BODY", bodyText);
        mainIntent.putExtra("ACTIVITY_BUTTON", buttonText);
        mainIntent.putExtra("ACTIVITY_ICON", iconResId);
        mainIntent.putExtra("notifyID", 405);
        mainIntent.putExtra("fromNotification", true);
        mainIntent.putExtra("pushCategory", "triggerPush");
        mainIntent.putExtra("showType", showType);
        mainIntent.setAction("battery1");

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);

        PendingIntent contentPendingIntent;

        // Shares request code 56215 and action battery1, so it updates the same PendingIntent as
        // the other 405 notifications.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    56215,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
                            | PendingIntent.FLAG_IMMUTABLE
            );
        } else {
            contentPendingIntent = PendingIntent.getActivities(
                    context,
                    56215,
                    new Intent[]{mainIntent},
                    PendingIntent.FLAG_UPDATE_CURRENT
            );
        }

        RemoteViews remoteViews = buildRemoteViews(
                context,
                bodyText,
                buttonText,
                "battery1",
                mainIntent
        );

        // With id 405, a recent trigger push or a present push notification suppresses this post.
        postNotification(
                context,
                notificationManager,
                remoteViews,
                contentPendingIntent,
                mainIntent,
                405,
                randomIndex
        );

        // Sent even if the post was skipped.
        TerraSdk.getInstance()
                .getEventSender()
                .sendEvent("activity_low_battery_push");
    }
}
