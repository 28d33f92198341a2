package com.lanbelix.sdk.alarms;

import app.analytics.TerraSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DAAlarm extends BroadcastReceiver {
  @Override public void onReceive(Context context, Intent intent) {
    // DA protection lapses: listeners hear that it is disabled again.
    TerraSdk.getInstance()
        .getServiceProvider()
        .getDaSource()
        .stop();
  }
}
