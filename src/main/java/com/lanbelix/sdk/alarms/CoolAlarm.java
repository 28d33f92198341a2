/*
 * Broadcast receiver that, when its alarm fires, logs it and sets the cool source's level to 0
 * through the SDK singleton's service provider.
 */
package com.lanbelix.sdk.alarms;

import app.analytics.TerraSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CoolAlarm extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    Log.d("TerraSDK", "Cool alarm");
    TerraSdk.getInstance().getServiceProvider().getCoolSource().setLevel(0);
  }
}
