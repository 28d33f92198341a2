package com.lanbelix.sdk.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.analytics.TerraSdk;
import app.config.PushConfig;
import app.prefs.AppPrefs;
import app.push.random.PushNotifications;
import app.push.random.RandomPushNotifier;

import com.bumptech.glide.Glide;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Shows the push of a cloud message (MyFirebaseMessagingService hands over its Data keys: title,
 * body, icon, uuid, url, fontColor, bgColorFrom, bgColorTo, action). Opening it starts the main
 * activity with the action, and with uuid (push-click) and url (opened in a browser) when the
 * message had them, which TerraSdk.handleLaunchIntent reports. A message with the random push's
 * action ("random1") asks for the random push instead, within its own gates; one with the system
 * push's ("system1") opens the system push's confirmation (SystemConfirmActivity) instead.
 */
public class MyWorker extends Worker {
    private static final String CHANNEL_ID = "fcm_channel";
    private static final String TAG = "serverPush";
    private static final int NOTIFICATION_ID = 3548;

    public MyWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Context context = getApplicationContext();
        Data data = getInputData();
        String action = value(data, "action");

        if (action.equals("random1")) {
            if (RandomPushNotifier.shouldShowRandomPush(context)) {
                // Glide loads the random push's icon from the main thread.
                new Handler(Looper.getMainLooper()).post(() -> RandomPushNotifier.showIfAllowed(context));
            }
            return Result.success();
        }
        if (!NotificationGuard.canNotify()) {
            return Result.success();
        }

        PushConfig config = TerraSdk.getInstance().getSettingsProvider();
        // The system push ("system1") opens its confirmation, the others the main activity.
        boolean systemPush = action.equals("system1");
        Intent intent = new Intent(context, systemPush ? config.getConfirmActivity() : config.getMainActivity());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!action.isEmpty()) intent.setAction(action);
        intent.putExtra("fromNotification", true);
        intent.putExtra("pushCategory", TAG);
        intent.putExtra("showType", "notification");
        if (!value(data, "uuid").isEmpty()) intent.putExtra("uuid", value(data, "uuid"));
        if (!value(data, "url").isEmpty()) intent.putExtra("url", value(data, "url"));
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                : PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent contentIntent = PendingIntent.getActivity(context, NOTIFICATION_ID, intent, flags);

        Bitmap icon = loadIcon(context, value(data, "icon"));
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(config.getSmallIconId())
                .setCustomContentView(buildViews(context, config, config.getLayoutId(), data, icon))
                .setCustomBigContentView(buildViews(context, config, config.getLargeLayoutId(), data, icon))
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
        notificationManager.createNotificationChannel(
                new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        notificationManager.notify(TAG, NOTIFICATION_ID, builder.build());
        if (systemPush) AppPrefs.recordSystemPushTime(context);
        PushNotifications.recordPushShown(context, "server", action, TAG, "notification", 0, false, "server");
        return Result.success();
    }

    private static RemoteViews buildViews(Context context, PushConfig config, int layoutId, Data data, Bitmap icon) {
        RemoteViews views = new RemoteViews(context.getPackageName(), layoutId);
        views.setTextViewText(config.getTitleViewId(), value(data, "title"));
        views.setTextViewText(config.getTextViewId(), value(data, "body"));
        views.setTextViewText(config.getTimeViewId(),
                new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
        Integer fontColor = color(value(data, "fontColor"));
        if (fontColor != null) {
            views.setTextColor(config.getTitleViewId(), fontColor);
            views.setTextColor(config.getTextViewId(), fontColor);
            views.setTextColor(config.getTimeViewId(), fontColor);
        }
        // The card's colour: bgColorFrom, or bgColorTo when only that one is given.
        Integer background = color(value(data, "bgColorFrom"));
        if (background == null) background = color(value(data, "bgColorTo"));
        if (background != null) {
            views.setInt(config.getContainerViewId(), "setBackgroundColor", background);
        }
        if (icon != null) {
            views.setImageViewBitmap(config.getIconViewId(), icon);
        } else {
            views.setImageViewResource(config.getIconViewId(), config.getLargeIconId());
        }
        // The button and the drawn body belong to the app's own pushes.
        views.setViewVisibility(config.getButtonViewId(), View.GONE);
        views.setViewVisibility(config.getButtonBackgroundViewId(), View.GONE);
        views.setViewVisibility(config.getBodyViewId(), View.GONE);
        return views;
    }

    /** The icon at the url, or null (no url, or it could not be loaded). */
    private static Bitmap loadIcon(Context context, String url) {
        if (url.isEmpty() || url.equals("null")) return null;
        try {
            return Glide.with(context).asBitmap().load(url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    private static Integer color(String value) {
        if (value.isEmpty()) return null;
        try {
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String value(Data data, String key) {
        String value = data.getString(key);
        return value == null ? "" : value;
    }
}
