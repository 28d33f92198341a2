/* Stand-in for the Tenjin SDK (not served): eventWithName records the event to logcat. */
package com.tenjin.android;

import android.util.Log;

public class TenjinSDK {
    public void eventWithName(String name) {
        Log.d("TenjinSDK", "event: " + name);
    }
}
