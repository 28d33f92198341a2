package alarm;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationManagerCompat;

import com.lanbelix.sdk.business.alarm_clock.AlarmClockService;

import app.alarm.Alarm;
import app.prefs.AlarmStore;
import repository.AlarmRepository;

/**
 * The alarm clock's side of the alarm notification (tag "10214", id 4141): arming the stored
 * alarms, and ending a showing alarm.
 */
public final class AlarmClockHelper {

    private AlarmClockHelper() {
    }

    /**
     * Arms every stored alarm whose time is still ahead. An alarm that is off is armed too: the
     * service shows only alarms that are on when they come due, so switching one on needs no new
     * arming.
     */
    public static void scheduleAlarm(Context context) {
        for (Object stored : AlarmStore.getAlarms(context)) {
            Alarm alarm = (Alarm) stored;
            if (alarm.time > System.currentTimeMillis()) {
                AlarmRepository.INSTANCE.scheduleAlarm(alarm);
            }
        }
    }

    /** Stop pressed on the alarm notification: the ringing ends and the notification goes. */
    public static void stopAlarm(Context context) {
        AlarmRingtone.stop();
        NotificationManagerCompat.from(context).cancel("10214", 4141);
    }

    /** The alarm screen has closed: the service that showed the alarm has nothing left to do. */
    public static void onAlarmClosed(Context context) {
        context.stopService(new Intent(context, AlarmClockService.class));
    }
}
