package app.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import app.analytics.TerraSdk;
import app.prefs.AlarmStore;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.business.alarm_clock.AlarmClockNotificationDismissedReceiver;
import com.lanbelix.sdk.business.alarm_clock.AlarmClockReceiver;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * The alarm clock's side of the SDK (TerraSdk.getAlarmEventSource()): tells listeners whether any
 * alarm is on, sets system alarms for AlarmClockReceiver and posts the ringing alarm's
 * notification, which opens the activity of the alarm-clock config App builds (AlarmClockActivity).
 */
public class AlarmEventSource {

    private final Context context;
    private final Map<String, Listener> listeners = new WeakHashMap<>();

    public AlarmEventSource(Context context) {
        this.context = context;
    }

    private boolean hasEnabledAlarm() {
        return AlarmStore.hasEnabledAlarm(context);
    }

    /**
     * Called after every change to the stored alarms.
     */
    public void requestSync() {
        boolean enabled = hasEnabledAlarm();
        for (Listener listener : listeners.values()) listener.onAlarmChanged(enabled);
    }

    /**
     * Sets a system alarm that sends the action to AlarmClockReceiver at the given time.
     */
    public void schedule(String action, long triggerAtMillis) {
        Intent intent = new Intent(context, AlarmClockReceiver.class);
        intent.setAction(action);
        PendingIntent operation = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setAlarmClock(new AlarmManager.AlarmClockInfo(triggerAtMillis, operation), operation);
    }

    /**
     * Reports an alarm action with the alarm's label.
     */
    public void sendAction(String action, String label) {
        Bundle params = new Bundle();
        params.putString("label", label);
        TerraSdk.getInstance().getEventSender().logEvent(action, params);
    }

    /**
     * Posts the ringing alarm (the bundle AlarmClockService builds) on its "alarm_id" channel,
     * tagged "10214". Tapping it, or the full-screen start, opens the alarm activity with the bundle
     * as its "data" extra.
     */
    public void postAlarmNotification(Bundle data) {
        Intent intent = new Intent(context, TerraSdk.getInstance().getAlarmClockConfig().getAlarmActivity());
        intent.setAction(data.getString("action"));
        intent.putExtra("data", data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent contentIntent = PendingIntent.getActivity(context, data.getInt("notifyId"), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Swiping the alarm away stops it, as the stop button of the alarm activity does.
        Intent stop = new Intent(context, AlarmClockNotificationDismissedReceiver.class).putExtra("alarmAction", "alarm_stop");
        PendingIntent deleteIntent = PendingIntent.getBroadcast(context, data.getInt("notifyId"), stop,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        int icon = context.getResources().getIdentifier(data.getString("icon"), "drawable", context.getPackageName());
        Notification notification = new NotificationCompat.Builder(context, "alarm_id")
                .setSmallIcon(icon)
                .setContentTitle(data.getString("bodyText"))
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(contentIntent)
                .setFullScreenIntent(contentIntent, true)
                .setAutoCancel(true)
                .setDeleteIntent(deleteIntent)
                .build();
        NotificationManagerCompat.from(context).notify("10214", data.getInt("notifyId"), notification);
    }

    public void addListener(String tag, Listener listener) {
        if (listeners.get(tag) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Alarm listener with this tag has been already set"));
        }
        listeners.put(tag, listener);
        listener.onAlarmChanged(hasEnabledAlarm());
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    public interface Listener {

        void onAlarmChanged(boolean enabled);
    }
}
