/*
 * Keeps a persistent count of fullscreen ad displays in private shared preferences. Once the count
 * reaches 10 it reports inter_10 through TerraSdk's event sender and, when available, through
 * Tenjin. A stored flag makes the report happen only once across launches.
 */
package app.features;

import android.content.Context;
import android.content.SharedPreferences;

import com.tenjin.android.TenjinSDK;

import app.analytics.TerraSdk;

/*

Counts fullscreen ad displays and reports the "inter_10" event
once, when the count reaches 10

 */

public class InterstitialCounter {
    private static InterstitialCounter instance;

    private final Context appContext;
    private final SharedPreferences adPrefs;
    private final SharedPreferences attribPrefs;

    private TenjinSDK tenjinSdk;
    private boolean tenjinInitialized = false;

    private InterstitialCounter(Context context) {
        appContext = context;
        adPrefs = context.getSharedPreferences("ad_cnt_prefs", Context.MODE_PRIVATE);
        attribPrefs = context.getSharedPreferences("attrib_prefs", Context.MODE_PRIVATE);
    }

    public static InterstitialCounter getInstance(Context context) {
        if (instance == null) {
            instance = new InterstitialCounter(context);
        }

        return instance;
    }

    private boolean isTenjinEnabled() {
        return !TerraSdk.getInstance().getRemoteConfigManager().isFeatureEnabled("stop_tenjin");
    }

    private void sendInter10Event() {
        TerraSdk.getInstance().getEventSender().sendEvent("inter_10");

        // Tenjin is used only when an SDK instance exists, it is flagged initialized, and the
        // remote stop_tenjin feature is off.
        if (tenjinSdk != null && tenjinInitialized) {
            if (isTenjinEnabled()) {
                tenjinSdk.eventWithName("inter_10");
            }
        }

        adPrefs.edit().putBoolean("evnt_was_sent", true).apply();
    }

    public int incrementAdCounter() {
        var counter = adPrefs.getInt("fs_ad_cntr", 0);
        counter += 1;

        adPrefs.edit().putInt("fs_ad_cntr", counter).apply();

        var sent = adPrefs.getBoolean("evnt_was_sent", false);

        // The >= check lets the event still fire on a later call if it was not sent at exactly 10,
        // for example at count 11 with the flag still false.
        if (counter >= 10 && !sent) {
            sendInter10Event();
        }

        return counter;
    }
}
