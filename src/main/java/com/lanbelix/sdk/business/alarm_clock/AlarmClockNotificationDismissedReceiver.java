/*
 * Handles the broadcast sent when the alarm notification is dismissed. If the "alarmAction" extra
 * is "alarm_stop", it stops the alarm through AlarmClockHelper. In every case it then sends an
 * in-app "alarm_stop" broadcast through LocalBroadcastManager.
 */
package com.lanbelix.sdk.business.alarm_clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import alarm.AlarmClockHelper;

public class AlarmClockNotificationDismissedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getStringExtra("alarmAction");
        if (action != null && action.equals("alarm_stop")) {
            AlarmClockHelper.stopAlarm(context);
        }

        Intent stopIntent = new Intent("alarm_stop");
        LocalBroadcastManager.getInstance(context).sendBroadcast(stopIntent);
    }
}
