/*
 * Stores two flags in the Rate_prefs preferences file: one for whether the result screen was
 * visited and one for whether the rate prompt was shown. canShowRate combines them to decide when
 * rating may be offered, and this class only ever sets either flag to true.
 */
package app.analytics;

import android.content.Context;
import android.content.SharedPreferences;

public class RateStore {

    private final Context appContext;

    public RateStore(Context context) {
        this.appContext = context;
    }

    private SharedPreferences getPrefs() {
        return appContext.getSharedPreferences("Rate_prefs", Context.MODE_PRIVATE);
    }

    /**
     * True only after markResultVisited has run and before markRateShown has run.
     */
    public boolean canShowRate() {
        return isResultVisited() && !isRateShown();
    }

    public void markRateShown() {
        getPrefs().edit().putBoolean("is_rate_show", true).apply();
    }

    public boolean isResultVisited() {
        return getPrefs().getBoolean("is_result_visited", false);
    }

    public void markResultVisited() {
        getPrefs().edit().putBoolean("is_result_visited", true).apply();
    }

    public boolean isRateShown() {
        return getPrefs().getBoolean("is_rate_show", false);
    }

}
