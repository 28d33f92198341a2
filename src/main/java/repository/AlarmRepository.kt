package repository

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.alarm.Alarm
import app.analytics.TerraSdk
import com.lanbelix.sdk.business.alarm_clock.AlarmClockReceiver

/**
 * Arms the alarms of the alarm clock with AlarmManager. At an alarm's time AlarmClockReceiver gets
 * "ACTION_ALARM_CLOCK" with the alarm's id under "alarmId"; each alarm has its own pending intent.
 */
object AlarmRepository {

    private val context: Context
        get() = TerraSdk.getInstance().context

    /** An alarm just stored: armed when it is on, disarmed when it is off. */
    fun save(alarm: Alarm) {
        if (alarm.enabled) scheduleAlarm(alarm) else cancelAlarm(alarm)
    }

    fun scheduleAlarm(alarm: Alarm) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(alarm.time, null), operation(alarm))
    }

    fun cancelAlarm(alarm: Alarm) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarmManager.cancel(operation(alarm))
    }

    private fun operation(alarm: Alarm): PendingIntent {
        val intent = Intent(context, AlarmClockReceiver::class.java)
            .setAction("ACTION_ALARM_CLOCK")
            .putExtra("alarmId", alarm.id)
        return PendingIntent.getBroadcast(
            context, alarm.id.toInt(), intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
