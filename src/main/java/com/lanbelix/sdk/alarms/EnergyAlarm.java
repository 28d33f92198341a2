/*
 * Broadcast receiver that, when its alarm fires, logs it, fetches the energy manager from the SDK
 * singleton's service provider, and sets its mode to 0 before calling refresh.
 */
package com.lanbelix.sdk.alarms;

import app.cleaner.EnergyManager;

import app.analytics.TerraSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class EnergyAlarm extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    Log.d("TerraSDK", "Energy alarm");
    EnergyManager container = TerraSdk.getInstance().getServiceProvider().getEnergyManager();
    // The saving mode is dropped, then listeners hear the new estimates.
    container.setMode(0);
    container.refresh();
  }
}
