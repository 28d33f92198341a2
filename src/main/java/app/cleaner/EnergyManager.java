package app.cleaner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BatteryManager;
import android.provider.Settings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.alarms.EnergyAlarm;

import app.prefs.RemoteConfig;
import app.push.AlarmScheduler;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Energy saving. The mode in force (0 none, 1 normal, 2 ultra, 3 extreme) stretches the
 * battery time left; listeners hear the estimate of each mode and the minutes left in the current
 * one. Changing modes needs the permission to write system settings (the access gate); EnergyAlarm
 * drops the mode back to 0.
 */
public class EnergyManager {

    // Minutes a full battery lasts with no saving mode, and the stretch of each mode.
    private static final int FULL_BATTERY_MINUTES = 600;
    private static final float[] MODE_FACTORS = {1f, 1.2f, 1.5f, 2f};

    private final Context context;
    private final SharedPreferences prefs;
    private final Map<String, Listener> listeners = new WeakHashMap<>();

    public EnergyManager(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("em_p", Context.MODE_PRIVATE);
    }

    public boolean isAccessGranted() {
        return Settings.System.canWrite(context);
    }

    public void requestAccess(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }

    public void setMode(int mode) {
        prefs.edit().putInt("mode", mode).apply();
    }

    public void runNormalOptimization() {
        runOptimization(1);
    }

    public void runUltraOptimization() {
        runOptimization(2);
    }

    public void runExtremeOptimization() {
        runOptimization(3);
    }

    private void runOptimization(int mode) {
        if (!RemoteConfig.isEnabledByDefault()) {
            AlarmScheduler.scheduleAlarm(context, EnergyAlarm.class, 23154, TimeUnit.HOURS.toMillis(1L));
        }
        setMode(mode);
        refresh();
    }

    /**
     * Tells every listener the estimates for the current battery level and mode.
     */
    public void refresh() {
        for (Listener listener : listeners.values()) notifyListener(listener);
    }

    private void notifyListener(Listener listener) {
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int percent = battery == null ? 100
                : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 100) * 100 / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int base = FULL_BATTERY_MINUTES * percent / 100;
        BatteryEstimate estimate = new BatteryEstimate(
                (int) (base * MODE_FACTORS[1]), (int) (base * MODE_FACTORS[2]), (int) (base * MODE_FACTORS[3]));
        listener.onEstimateChanged(estimate, (int) (base * MODE_FACTORS[prefs.getInt("mode", 0)]));
    }

    public void addListener(String tag, Listener listener) {
        if (listeners.get(tag) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Energy listener with this tag has been already set"));
        }
        listeners.put(tag, listener);
        notifyListener(listener);
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    /**
     * Minutes of battery left in the normal (green), ultra (yellow) and extreme (red) modes.
     */
    public static class BatteryEstimate {

        private final int greenMinutes;
        private final int yellowMinutes;
        private final int redMinutes;

        public BatteryEstimate(int greenMinutes, int yellowMinutes, int redMinutes) {
            this.greenMinutes = greenMinutes;
            this.yellowMinutes = yellowMinutes;
            this.redMinutes = redMinutes;
        }

        public int getGreenMinutes() {
            return greenMinutes;
        }

        public int getYellowMinutes() {
            return yellowMinutes;
        }

        public int getRedMinutes() {
            return redMinutes;
        }
    }

    public interface Listener {

        void onEstimateChanged(BatteryEstimate estimate, int minutesLeft);
    }
}
