package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preference file (TerraSdk keeps it as its data store); the push manager keeps the
 * FCM token and its registration flag here.
 */
public class SdkPrefs {

    private final SharedPreferences prefs;

    public SdkPrefs(Context context) {
        prefs = context.getSharedPreferences("terra_sdk_prefs", Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs() {
        return prefs;
    }
}
