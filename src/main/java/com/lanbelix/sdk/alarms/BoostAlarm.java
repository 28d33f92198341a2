/*
 * Broadcast receiver that, each time its alarm fires, logs the event and sets the boost source's
 * done flag back to false through the SDK singleton's service provider.
 */
package com.lanbelix.sdk.alarms;

import app.analytics.TerraSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BoostAlarm extends BroadcastReceiver {
  /**
   * Each time this fires, memory needs a boost again.
   */
  @Override public void onReceive(Context context, Intent intent) {
    Log.d("TerraSDK", "Boost alarm");

    TerraSdk.getInstance().getServiceProvider().getBoostSource().setDone(false);
  }
}
