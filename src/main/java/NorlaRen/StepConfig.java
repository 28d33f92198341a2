package NorlaRen;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * BillingManager's premium state, kept in prefs so that it holds across launches. A fresh install
 * is not premium.
 */
public class StepConfig {
    private final SharedPreferences prefs;

    public StepConfig(Context context) {
        this.prefs = context.getSharedPreferences("billing_prefs", Context.MODE_PRIVATE);
    }

    SharedPreferences getPrefs() {
        return prefs;
    }

    public boolean isPremium() {
        return prefs.getBoolean("is_premium", false);
    }

    public void setPremium(boolean premium) {
        prefs.edit().putBoolean("is_premium", premium).apply();
    }
}
