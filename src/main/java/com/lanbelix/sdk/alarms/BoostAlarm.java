package com.lanbelix.sdk.alarms;

import app.analytics.TerraSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BoostAlarm extends BroadcastReceiver {
  /**
   * Each time this fires it reads the high-risk count and discards the value.
   */
  @Override public void onReceive(Context context, Intent intent) {
    Log.d("TerraSDK", "Boost alarm");

    TerraSdk.getInstance().getTracker().getContext().getHighRiskCount();
  }
}
