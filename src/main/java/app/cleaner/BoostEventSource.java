package app.cleaner;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.alarms.BoostAlarm;

import app.prefs.RemoteConfig;
import app.push.AlarmScheduler;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Memory boost state. Listeners hear true while memory needs a boost and false once it has been
 * boosted; BoostAlarm (or the feature's progress timer) makes it needed again.
 */
public class BoostEventSource {

    private final Context context;
    private final SharedPreferences prefs;
    private final Map<String, Listener> listeners = new WeakHashMap<>();

    public BoostEventSource(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("bm_p", Context.MODE_PRIVATE);
    }

    private boolean isDone() {
        return prefs.getBoolean("boosted", false);
    }

    public void setDone(boolean done) {
        prefs.edit().putBoolean("boosted", done).apply();
        for (Listener listener : listeners.values()) listener.onBoostChanged(!done);
    }

    /** Tells every listener the current state again. */
    public void refresh() {
        for (Listener listener : listeners.values()) listener.onBoostChanged(!isDone());
    }

    public void startMemoryOptimization() {
        if (!RemoteConfig.isEnabledByDefault()) {
            // Memory fills up again: the boost is offered again after an hour.
            AlarmScheduler.scheduleAlarm(context, BoostAlarm.class, 23152, TimeUnit.HOURS.toMillis(1L));
        }
        setDone(true);
    }

    public void addListener(String tag, Listener listener) {
        if (listeners.get(tag) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Boost listener with this tag has been already set"));
        }
        listeners.put(tag, listener);
        listener.onBoostChanged(!isDone());
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    public interface Listener {

        /**
         * true while memory needs a boost.
         */
        void onBoostChanged(boolean needed);
    }
}
