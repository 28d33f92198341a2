package app.features;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/*
    Log wrapper that also records the message in Crashlytics
 */
public abstract class DebugLog {
    /**
     * Also writes to the Crashlytics log so the message appears with later crash reports. Returns
     * Log.d's result.
     */
    public static int debug(String message) {
        FirebaseCrashlytics.getInstance().log(message);
        return Log.d("SCH", message);
    }
}
