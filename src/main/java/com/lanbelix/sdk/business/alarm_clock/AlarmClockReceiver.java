/*
 * Forwards any broadcast it receives to AlarmClockService, keeping the intent's action. The
 * incoming intent's extras, action and data are packed into a "data" bundle for the service.
 * startAlarmService is public and static, so it can be called without a receiver instance.
 */
package com.lanbelix.sdk.business.alarm_clock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class AlarmClockReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        startAlarmService(context, intent);
    }

    public static void startAlarmService(Context context, Intent intent) {
        Bundle alarmData = new Bundle();
        alarmData.putBundle("extras", intent.getExtras());
        alarmData.putString("action", intent.getAction());
        // The URI's encoded scheme-specific part is stored only when the intent carries data; for
        // a URI such as "alarm:42" it would be "42".
        if (intent.getData() != null) {
            alarmData.putString("data", intent.getData().getEncodedSchemeSpecificPart());
        }

        try {
            Intent startServiceIntent = new Intent(context, AlarmClockService.class);
            startServiceIntent.putExtra("data", alarmData);
            startServiceIntent.setAction(intent.getAction());
            // alarmId defaults to 0 when the extra is absent, and "button" is null when absent.
            if (intent.getExtras() != null) {
                startServiceIntent.putExtra("alarmId", intent.getExtras().getLong("alarmId", 0L));
                startServiceIntent.putExtra("button", intent.getExtras().getString("button"));
            }
            context.startService(startServiceIntent);
        } catch (IllegalStateException e) {
            Log.e("AlarmClockReceiver", e.getMessage(), e);
        }
    }
}
