package app.cleaner;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.alarms.CoolAlarm;

import app.prefs.RemoteConfig;
import app.push.AlarmScheduler;

import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * CPU cooling. The temperature shown is the battery's, less the degrees the last cooling took off
 * (the level). Listeners hear the temperature and true while cooling is needed (level 0);
 * CoolAlarm sets the level back to 0.
 */
public class CoolEventSource {

    private final Context context;
    private final SharedPreferences prefs;
    private final Map<String, Listener> listeners = new WeakHashMap<>();

    public CoolEventSource(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("cm_p", Context.MODE_PRIVATE);
    }

    private int getLevel() {
        return prefs.getInt("level", 0);
    }

    private float getTemperature() {
        // The sticky battery broadcast carries the temperature in tenths of a degree Celsius.
        Intent battery = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int tenths = battery == null ? 0 : battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
        return tenths / 10f - getLevel();
    }

    public void setLevel(int level) {
        prefs.edit().putInt("level", level).apply();
        for (Listener listener : listeners.values()) listener.onTemperatureChanged(getTemperature(), level == 0);
    }

    public void startCpuOptimization() {
        if (!RemoteConfig.isEnabledByDefault()) {
            AlarmScheduler.scheduleAlarm(context, CoolAlarm.class, 23153, TimeUnit.HOURS.toMillis(1L));
        }
        // A cooling takes 2 to 5 degrees off.
        setLevel(new Random().nextInt(4) + 2);
    }

    public void addListener(String tag, Listener listener) {
        if (listeners.get(tag) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Cool listener with this tag has been already set"));
        }
        listeners.put(tag, listener);
        listener.onTemperatureChanged(getTemperature(), getLevel() == 0);
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    public interface Listener {

        void onTemperatureChanged(float temperature, boolean coolingNeeded);
    }
}
