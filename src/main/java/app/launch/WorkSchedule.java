/*
 * Keeps launch state in the private "launch_prefs" SharedPreferences and schedules WorkManager
 * jobs from a single shared instance. initialize must run before any other method, because it sets
 * the prefs, analytics and workManager fields they all read. It sends the app_start event once,
 * enqueues a one-time WakeUpWorker timed from the first launch, and sets up a CheckProgressWorker
 * that repeats every six hours. The first activity start sets the woke-up flag and cancels the
 * pending wake-up job, so later launches skip the wake-up.
 */
package app.launch;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.analytics.impl.EventBroadcaster;

import com.app.champion.pro.launch.CheckProgressWorker;
import com.app.champion.pro.launch.WakeUpWorker;

import java.util.concurrent.TimeUnit;

public class WorkSchedule {

    private static final String APP_START = "app_start";
    private static final String APP_WAS_WOKE_UP = "app_was_woke_up";
    private static final String ACTIVITY_STARTED_ONCE = "activity_start";
    private static final String DELAY_LOGIC_STARTED = "delay_logic_started";

    private SharedPreferences prefs;
    private EventBroadcaster analytics;
    private WorkManager workManager;

    /**
     * The holder class is initialized on first call, so the instance is created lazily and exactly
     * once under JVM class-initialization rules.
     */
    public static WorkSchedule getInstance() {
        return InstanceHolder.instance;
    }

    private void reportAppStartOnce() {
        // The event goes out before the flag is saved, so it is sent on the first initialize only.
        if (!prefs.getBoolean(APP_START, false)) {
            analytics.sendEvent(APP_START);
            prefs.edit().putBoolean(APP_START, true).apply();
        }
    }

    public boolean wasActivityStarted() {
        return prefs.getBoolean(ACTIVITY_STARTED_ONCE, false);
    }

    public void scheduleWakeUpWork() {
        Log.e("push_issue", "tryToSetupWakeUpLogic");
        if (wasWokeUp())
            return;

        long delay;
        // A stored value of zero means no start time exists yet; the first call saves the current
        // time so that later launches count from it.
        long started = prefs.getLong(DELAY_LOGIC_STARTED, 0);
        if (started == 0) {
            delay = WorkTimes.getWakeUpDelay();
            prefs.edit().putLong(DELAY_LOGIC_STARTED, System.currentTimeMillis()).apply();
        } else {
            // With the 15-hour delay, a start 10 hours ago gives a delay of 5 hours, and a start
            // 16 hours ago gives 0.
            long diff = System.currentTimeMillis() - started;
            if (diff > WorkTimes.getWakeUpDelay()) {
                delay = 0;
            } else {
                delay = WorkTimes.getWakeUpDelay() - diff;
            }
        }
        Log.e("push_issue", "tryToSetupWakeUpLogic: delay = " + delay);

        // A zero delay enqueues nothing.
        if (delay != 0) {
            OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(WakeUpWorker.class)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .build();
            // KEEP leaves an already pending wakeup_worker untouched, so relaunching does not
            // restart its timer.
            workManager.enqueueUniqueWork("wakeup_worker", ExistingWorkPolicy.KEEP, request);
            Log.e("push_issue", "tryToSetupWakeUpLogic: workManager.enqueueUniqueWork");
        }
    }

    public void markWokeUp() {
        prefs.edit().putBoolean(APP_WAS_WOKE_UP, true).apply();
    }

    public void onActivityStarted(WorkTimes.Trigger trigger) {
        // Only the first call has any effect, and the trigger argument is not read.
        if (!wasActivityStarted()) {
            prefs.edit().putBoolean(ACTIVITY_STARTED_ONCE, true).apply();
            markWokeUp();
            // Cancels the job by the same unique name used when enqueuing it.
            workManager.cancelUniqueWork("wakeup_worker");
        }
    }

    public void initialize(Context appContext, EventBroadcaster analyticsProvider) {
        Log.e("push_issue", "=========== app is launched ============");

        prefs = appContext.getSharedPreferences("launch_prefs", Context.MODE_PRIVATE);
        this.analytics = analyticsProvider;
        workManager = WorkManager.getInstance(appContext);

        reportAppStartOnce();

        scheduleWakeUpWork();
        schedulePeriodicCheck();
    }

    public boolean wasWokeUp() {
        return prefs.getBoolean(APP_WAS_WOKE_UP, false);
    }

    void schedulePeriodicCheck() {
        PeriodicWorkRequest request = new PeriodicWorkRequest.Builder(
                CheckProgressWorker.class, 6, TimeUnit.HOURS)
                .setInitialDelay(5000, TimeUnit.MILLISECONDS) // first delayed
                .build();

        // CANCEL_AND_REENQUEUE replaces the existing periodic job on every initialize, so the
        // five-second initial delay starts again at each launch.
        workManager.enqueueUniquePeriodicWork(
                "check_progress_worker",
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request);
        Log.e("push_issue",
                "setupPeriodicCheckProgressWorker: workManager.enqueueUniquePeriodicWork");
    }

    public WorkManager getWorkManager() {
        return workManager;
    }

    // Lazily created singleton holder
    private static abstract class InstanceHolder {
        static final WorkSchedule instance = new WorkSchedule();
    }
}
