/* Stand-in for Firebase Analytics (not served): events and user properties go to logcat (tag FA). */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Log.d("FA", "Logging event: " + name + (params == null ? "" : ", params=" + params));
    }

    public void setUserProperty(String name, String value) {
        Log.d("FA", "Setting user property: " + name + "=" + value);
    }
}
