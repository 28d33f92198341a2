/* Stand-in for the SafeDK SDK (not served): its logger; d writes the message to logcat. */
package com.safedk.android.utils;

import android.util.Log;

public class Logger {
    public static void d(String message) {
        Log.d("SafeDK", message);
    }
}
