/*
 * Broadcast receiver that reads the "extraAction" string extra, converts it to an OptimizationType
 * and asks the SDK's progress manager to clear that feature's progress.
 */
package com.lanbelix.sdk.alarms;

import app.cleaner.OptimizationType;

import app.analytics.TerraSdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ProgressAlarm extends BroadcastReceiver {

  @Override public void onReceive(Context context, Intent intent) {
    Log.d("prog_issue", "Progress alarm");
    Log.d("prog_issue", "intent.getStringExtra = " + intent.getStringExtra("extraAction"));

    if (intent.getStringExtra("extraAction") != null) {
      // valueOf throws IllegalArgumentException when the extra names no constant; only a missing
      // extra is skipped by the null check.
      OptimizationType coreFeature = OptimizationType.valueOf(intent.getStringExtra("extraAction"));
      Log.d("prog_issue", "coreFeature = " + coreFeature);
      TerraSdk.getInstance().getProgressManager().clearFeatureProgress(coreFeature);
    }
  }
}
