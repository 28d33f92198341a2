package com.lanbelix.sdk.alarms;

import app.analytics.TerraSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DAAlarm extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    // Stats are refreshed first; the level read afterwards is not kept.
    TerraSdk.getInstance()
        .getTracker()
        .refreshStats()
        .getLevel();
  }
}
