/*
 * Broadcast receiver that, when its alarm fires, logs it, takes the junk manager from the SDK
 * singleton, sets its done flag to false and then refreshes its stats.
 */
package com.lanbelix.sdk.alarms;

import app.cleaner.JunkManager;

import app.analytics.TerraSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class JunkAlarm extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    Log.d("TerraSDK", "Junk alarm");
    JunkManager junkManager = TerraSdk.getInstance().getServiceProvider().getJunkManager();
    junkManager.setDone(false);
    junkManager.refreshStats();
  }
}
