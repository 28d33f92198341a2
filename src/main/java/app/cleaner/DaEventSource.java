package app.cleaner;

import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.alarms.DAAlarm;

import app.analytics.TerraSdk;
import app.analytics.BuildChecker;
import app.prefs.RemoteConfig;
import app.push.AlarmScheduler;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class DaEventSource {

    private final Context context;
    /**
     * Keyed by tag. A WeakHashMap drops an entry once nothing else strongly references its tag
     * key.
     */
    private final Map listeners = new WeakHashMap();
    private boolean enabled = false;

    public DaEventSource(Context context) {
        this.context = context;
    }

    /*
     * Public
     */

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    public void stop() {
        enabled = false;
        // Listeners get the inverse of enabled, because their callback takes a "disabled" flag.
        for (Iterator it = listeners.values().iterator(); it.hasNext(); ((Listener) it.next()).onEnabledChanged(!enabled));
    }

    public void refresh() {
        for (Iterator it = listeners.values().iterator(); it.hasNext(); ((Listener) it.next()).onEnabledChanged(!enabled));
    }

    public void start() {
        // The alarm is re-armed only when remote config does not enable by default. The interval
        // is 6 minutes (360000 ms) in debug builds and 6 hours (21600000 ms) otherwise.
        if (!RemoteConfig.isEnabledByDefault()) {
            // Re-arm the DA alarm: short interval in debug builds, long otherwise
            if (BuildChecker.isDebug()) {
                AlarmScheduler.scheduleAlarm(this.context, DAAlarm.class, 14122, TimeUnit.MINUTES.toMillis(6L));
            } else {
                AlarmScheduler.scheduleAlarm(this.context, DAAlarm.class, 14122, TimeUnit.HOURS.toMillis(6L));
            }
        }
        enabled = true;
        for (Iterator it = listeners.values().iterator(); it.hasNext(); ((Listener) it.next()).onEnabledChanged(!enabled));
    }

    public void addListener(String tag, Listener listener) {
        // A duplicate tag is only recorded. The new listener still replaces the old one.
        if (listeners.get(tag) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("DA listener with this tag has been already set"));
        }
        listeners.put(tag, listener);
        if (RemoteConfig.isEnabledByDefault()) {
            // When enabled by default, the initial state comes from the config provider. The
            // listener is told "disabled" while DA is not optimized.
            listener.onEnabledChanged(!TerraSdk.getInstance().getProgressManager().isFeatureComplete(OptimizationType.DA));
        } else {
            listener.onEnabledChanged(!enabled);
        }
    }

    /*
     * Nested
     */

    public interface Listener {

        /**
         * true means disabled.
         */
        void onEnabledChanged(boolean disabled);
    }
}
