package app.push;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Throttle state of the battery trigger pushes (BatteryMonitor): when the low-battery (ultra: the
 * 22-32% band, extreme: 22% and below) and charger pushes last fired, and whether each level push
 * is armed. Both level pushes start armed; BatteryMonitor re-arms them above 32%.
 */
public class ReceiverPrefs {
    private static final String PREFS = "receiver_prefs";
    private static final String RECEIVER_ULTRA = "receiver_ultra";
    private static final String RECEIVER_EXTREME = "receiver_extreme";
    private static final String RECEIVER_CHARGING = "receiver_charging";
    private static final String SHOW_ULTRA_PUSH = "show_ultra_push";
    private static final String SHOW_EXTREME_PUSH = "show_extreme_push";

    private final SharedPreferences prefs;

    public ReceiverPrefs(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public long getReceiverUltra() {
        return prefs.getLong(RECEIVER_ULTRA, 0);
    }

    public void setReceiverUltra(long time) {
        prefs.edit().putLong(RECEIVER_ULTRA, time).apply();
    }

    public long getReceiverExtreme() {
        return prefs.getLong(RECEIVER_EXTREME, 0);
    }

    public void setReceiverExtreme(long time) {
        prefs.edit().putLong(RECEIVER_EXTREME, time).apply();
    }

    public long getReceiverCharging() {
        return prefs.getLong(RECEIVER_CHARGING, 0);
    }

    public void setReceiverCharging(long time) {
        prefs.edit().putLong(RECEIVER_CHARGING, time).apply();
    }

    public boolean isShowUltraPush() {
        return prefs.getBoolean(SHOW_ULTRA_PUSH, true);
    }

    public void setShowUltraPush(boolean show) {
        prefs.edit().putBoolean(SHOW_ULTRA_PUSH, show).apply();
    }

    public boolean isShowExtremePush() {
        return prefs.getBoolean(SHOW_EXTREME_PUSH, true);
    }

    public void setShowExtremePush(boolean show) {
        prefs.edit().putBoolean(SHOW_EXTREME_PUSH, show).apply();
    }
}
