package app.cleaner;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lanbelix.sdk.alarms.JunkAlarm;

import app.analytics.TerraSdk;
import app.prefs.RemoteConfig;
import app.push.AlarmScheduler;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

public class JunkManager {

    private final SharedPreferences prefs;
    private final Context context;
    private final Map listeners = new WeakHashMap();
    private JunkStats stats;

    public JunkManager(Context context) {
        this.context = context;
        // Private mode, so only this app can read the file.
        this.prefs = context.getSharedPreferences("jm_p", Context.MODE_PRIVATE);
    }

    private boolean isDone() {
        // Stays false until a scan completes or addListener copies the CLEAN state. While false,
        // refreshStats produces nonzero counts.
        return prefs.getBoolean("fko", false);
    }

    public void setDone(boolean done) {
        prefs.edit().putBoolean("fko", done).apply();
    }

    public void notifyStats() {
        // Sends the current stats, which are null until the first refresh or scan.
        for (Iterator it = listeners.values().iterator(); it.hasNext(); ((JunkListener) it.next()).onStatsChanged(stats));
    }

    public void dispatchStats() {
        for (Iterator it = listeners.values().iterator(); it.hasNext(); ((JunkListener) it.next()).onStatsChanged(stats));
    }

    public void removeListener(String tag) {
        listeners.remove(tag);
    }

    // Walks over the first 20 installed apps, reporting one every 80 ms
    public void startScan(ScanCallback callback) {
        List<ApplicationInfo> installedApplications = this.context.getPackageManager().getInstalledApplications(0);
        // At most 20 entries are walked.
        final List<ApplicationInfo> applications = installedApplications.subList(0, Math.min(installedApplications.size(), 20));
        final Timer timer = new Timer();
        // Ticks run on the Timer's own thread, so callbacks arrive off the main thread. The first
        // tick fires at 80 ms, so 20 apps finish at 1.6 s.
        timer.scheduleAtFixedRate(new TimerTask() {

            int index = 0;

            @Override
            public void run() {
                // The last entry is handled in the else branch so the final tick reports 100 and
                // finishes. With 20 apps, index 4 reports 25.
                if (this.index < applications.size() - 1) {
                    callback.onProgress((int) (((float) (index + 1)) / applications.size() * 100), applications.get(index).sourceDir);
                    index++;
                } else {
                    callback.onProgress((int) (((float) (index + 1)) / applications.size() * 100), applications.get(index).sourceDir);
                    setDone(true);
                    // Zeroed before refreshStats, which also yields zeros because done was just
                    // set.
                    setStats(JunkManager.this, new JunkStats(0, 0, 0, 0));
                    if (!RemoteConfig.isEnabledByDefault()) {
                        // Re-armed every hour (3600000 ms) only when remote config does not enable
                        // by default.
                        AlarmScheduler.scheduleAlarm(getContext(JunkManager.this), JunkAlarm.class, 23151, TimeUnit.HOURS.toMillis(1L));
                    }
                    callback.onFinish();
                    timer.purge();
                    // Stops the timer thread after this tick, so no further run happens.
                    timer.cancel();
                    // The listeners are added and removed on the main thread, so they are walked there.
                    new Handler(Looper.getMainLooper()).post(JunkManager.this::refreshStats);
                }
            }

        }, 80, 80);
    }

    /**
     * Static accessors let the anonymous TimerTask reach the outer fields.
     */
    static Context getContext(JunkManager junkManager) {
        return junkManager.context;
    }

    static void setStats(JunkManager junkManager, JunkStats stats) {
        junkManager.stats = stats;
    }

    public boolean hasJunk() {
        JunkStats stats = this.stats;
        // Null stats, before any refresh, count as no junk.
        return stats != null && stats.getTotal() > 0;
    }

    /*
     * Public
     */
    public void addListener(String tag, JunkListener listener) {
        if (listeners.get(tag) != null) {
            FirebaseCrashlytics.getInstance().recordException(new IllegalStateException("Junk listener with this tag has been already set"));
        }
        listeners.put(tag, listener);
        if (RemoteConfig.isEnabledByDefault()) {
            // In default-enabled mode, the done flag follows the config's CLEAN state every time a
            // listener is added.
            setDone(TerraSdk.getInstance().getProgressManager().isFeatureComplete(OptimizationType.CLEAN));
            refreshStats();
        } else {
            JunkStats junkStats = this.stats;
            if (junkStats != null) {
                listener.onStatsChanged(junkStats);
            } else {
                refreshStats();
            }
        }
    }

    public void refreshStats() {
        if (!isDone()) {
            // Ranges are cache 5–24, temp 10–24, logs 15–44 and apk 10–34, so the total is 40–126.
            stats = new JunkStats(
                    new Random().nextInt(20) + 5,
                    new Random().nextInt(15) + 10,
                    new Random().nextInt(30) + 15,
                    new Random().nextInt(25) + 10
            );
        } else {
            stats = new JunkStats(0, 0, 0, 0);
        }
        for (Iterator it = listeners.values().iterator(); it.hasNext(); ((JunkListener) it.next()).onStatsChanged(stats));
    }

    /*
     * Nested
     */

    public static class JunkStats {

        private final int cache;
        private final int temp;
        private final int logs;
        private final int apk;

        public JunkStats(int cache, int temp, int logs, int apk) {
            this.cache = cache;
            this.temp = temp;
            this.logs = logs;
            this.apk = apk;
        }

        public int getTotal() {
            return cache + temp + logs + apk;
        }
    }

    /*
        Listeners
     */
    public interface JunkListener {

        void onStatsChanged(JunkStats stats);
    }

    public interface ScanCallback {

        void onProgress(int percent, String path);

        void onFinish();
    }
}
