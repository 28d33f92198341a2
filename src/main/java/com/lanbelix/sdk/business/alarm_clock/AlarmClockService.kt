/*
 * Rings alarms from an unbound started service. onCreate registers a high-importance channel with
 * the default alarm sound and vibration, and onStartCommand acts only on ACTION_ALARM_CLOCK
 * intents, looking the alarm id up in AlarmStore. A "later" button reschedules the alarm.
 * Otherwise an enabled alarm is disabled, a notification Bundle is posted to the SDK's alarm event
 * source, and the ringtone starts.
 */
package com.lanbelix.sdk.business.alarm_clock

import alarm.AlarmRingtone
import app.alarm.Alarm
import app.analytics.TerraSdk
import app.push.random.PushNotifications
import repository.AlarmRepository
import app.prefs.AlarmStore
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioAttributes
import android.media.RingtoneManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder

class AlarmClockService : Service() {

    companion object {
        /**
         * Alternating off and on times in milliseconds: no delay, vibrate 1000, pause 500, vibrate
         * 1000.
         */
        private val vibrationPattern = longArrayOf(0, 1000, 500, 1000)
    }

    /**
     * Hands back the manager it was given; onCreate ignores the result.
     */
    private fun createAlarmChannel(manager: NotificationManager): NotificationManager {
        val importance = NotificationManager.IMPORTANCE_HIGH
        val nc = NotificationChannel("alarm_id", "alarms", importance)
        val soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_ALARM)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        nc.setSound(soundUri, audioAttributes)
        nc.vibrationPattern = vibrationPattern
        manager.createNotificationChannel(nc)
        return manager
    }

    fun showAlarmNotification(alarm: Alarm) {
        val isXiaomi = PushNotifications.isXiaomiDevice(applicationContext)
        val bundle = Bundle().apply {
            putString("texts", "texts")
            putString("icon", "ic_alarm_small")
            putString("icon_big", "ic_alarm_big")
            putInt("notifyId", 4141)
            putString("eventType", "ACTION_ALARM_CLOCK")
            putString("action", "ACTION_ALARM_CLOCK")
            putLong("alarmId", alarm.id)
            // Below API 31 the older layout is used; from 31 on, a separate layout variant is
            // picked when the device check above is true.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                putString("pushLayout", "activity_push")
            } else if (isXiaomi) {
                putString("pushLayout", "trigger_push_v31_xi")
            } else {
                putString("pushLayout", "trigger_push_v31")
            }
            putString("bodyText", alarm.label)
            putString("buttonText", TerraSdk.getInstance().widgetConfig.stopText)
            putString("laterText", TerraSdk.getInstance().widgetConfig.laterText)
        }
        TerraSdk.getInstance().alarmEventSource.postAlarmNotification(bundle)
        // The ringtone starts independently of the posted bundle, on every call.
        AlarmRingtone.start(applicationContext)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        val manager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        createAlarmChannel(manager)
    }
    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val action = intent?.action
        // A missing extra gives 0 from getLong, and a null intent leaves alarmId null.
        val alarmId = intent?.extras?.getLong("alarmId")
        val button = intent?.extras?.getString("button")

        // Kotlin's equals on a nullable String returns false for a null action, so a null intent,
        // as a sticky restart can deliver, is ignored.
        if (action.equals("ACTION_ALARM_CLOCK")) {
            val alarm = AlarmStore.findAlarmById(
                applicationContext,
                alarmId
            )
            if (alarm != null) {
                if (button.equals("later")) {
                    // Snooze: reschedule the alarm ten minutes from now
                    val newTimeStamp = System.currentTimeMillis() + 600000
                    // The copy keeps the id, takes the new time and passes true; it is stored
                    // before it is scheduled.
                    val newAlarm = Alarm(
                        alarm.id,
                        newTimeStamp,
                        true
                    )
                    AlarmStore.updateAlarm(applicationContext, newAlarm)
                    AlarmRepository.scheduleAlarm(newAlarm)
                } else {
                    // Because the alarm is disabled before it is shown, a repeat start for this
                    // alarm finds it disabled and neither notifies nor rings again.
                    if (alarm.enabled) {
                        AlarmStore.setAlarmEnabled(
                            applicationContext,
                            alarm.id,
                            false
                        )
                        showAlarmNotification(alarm)
                    }
                }

            }
        }
        // Asks the system to recreate the service if it is killed.
        return START_STICKY
    }
}
