package app.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Wakes a receiver of the app through AlarmManager. One pending alarm per receiver and request
 * code: arming it again replaces the earlier one. The receiver finds the optional extra under
 * "extraAction".
 */
public final class AlarmScheduler {

    private AlarmScheduler() {
    }

    /** Wakes the receiver delayMillis from now. */
    public static void scheduleAlarm(Context context, Class<?> receiver, int requestCode, long delayMillis) {
        setAlarm(context, receiver, requestCode, System.currentTimeMillis() + delayMillis, null);
    }

    /** Wakes the receiver delayMillis from now with the extra, and returns that time. */
    public static long scheduleOneTimeAlarm(Context context, Class<?> receiver, int requestCode, long delayMillis, String extra) {
        long triggerAt = System.currentTimeMillis() + delayMillis;
        setAlarm(context, receiver, requestCode, triggerAt, extra);
        return triggerAt;
    }

    /** Moves the receiver's alarm to the time triggerAt (ms since the epoch). */
    public static void rescheduleAlarm(Context context, Class<?> receiver, int requestCode, long triggerAt, String extra) {
        setAlarm(context, receiver, requestCode, triggerAt, extra);
    }

    private static void setAlarm(Context context, Class<?> receiver, int requestCode, long triggerAt, String extra) {
        Intent intent = new Intent(context, receiver);
        if (extra != null) {
            intent.putExtra("extraAction", extra);
        }
        PendingIntent operation = PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAt, operation);
    }
}
