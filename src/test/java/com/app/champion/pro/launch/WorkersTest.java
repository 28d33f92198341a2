/*
 * Drives the two background workers under Robolectric. The wake-up worker is found through the
 * unique work named "wakeup_worker", run directly with TestWorkerBuilder, and counted by its
 * "wakeup_worker_ping" lines under the FA log tag. The first test reads the enqueued work's
 * initial delay before and after a run, then opens the launcher activity and expects the wake-up
 * to stop. The second seeds two progress values, back-dates one of them, and waits for the
 * progress check's logged event before reading both values. Helpers share the application held in
 * app and the ShadowLog, which grows over a test, so ping counts add up across runs.
 */
package com.app.champion.pro.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.TestWorkerBuilder;

import com.app.champion.pro.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import app.cleaner.OptimizationType;
import app.feature.progress.FeatureProgressStore;
import app.launch.WorkTimes;

/** Job 18: the wake-up ping while the app is not opened, and the periodic reset of stale progress. */
@RunWith(AppDriver.Runner.class)
public class WorkersTest extends AppDriver {

    /**
     * The application that WorkManager, FeatureProgressStore and the preference writes all go
     * through.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wakeUpWorkerPingsAndReschedulesUntilTheAppIsOpened() throws Exception {
        // The app's start has already enqueued the unique wake-up work, and its first entry must
        // carry the initial wake-up delay.
        WorkInfo first = wakeUpWork().get(0);
        assertEquals(WorkTimes.getWakeUpDelay(), first.getInitialDelayMillis());

        // runWakeUp calls doWork directly, so its ping can be counted right after it returns.
        assertEquals(ListenableWorker.Result.success(), runWakeUp());
        assertEquals(1, pings());
        // After a run the worker enqueues itself again, and its delay is now the check interval
        // rather than the first wake-up delay. The list can also hold the finished entry, so the
        // ENQUEUED one is picked out.
        WorkInfo next = wakeUpWork().stream().filter(w -> w.getState() == WorkInfo.State.ENQUEUED).findFirst().get();
        assertEquals(WorkTimes.checkIntervalMillis, next.getInitialDelayMillis());

        // Once MainActivity has opened, the wake-up is cancelled and a run pings no more.
        launch(launcherIntent());
        assertTrue(wakeUpWork().stream().noneMatch(w -> w.getState() == WorkInfo.State.ENQUEUED));
        // The result is ignored here; only the unchanged ping count of 1 matters.
        runWakeUp();
        assertEquals(1, pings());
    }

    @Test
    public void checkProgressWorkerResetsOnlyStaleProgressSoonAfterStart() throws Exception {
        // Both values are stored with the current time, and only MEMORY is back-dated below, so
        // CLEAN shows that a fresh entry is left alone.
        FeatureProgressStore.INSTANCE.setProgress(app, OptimizationType.MEMORY, 5);
        FeatureProgressStore.INSTANCE.setProgress(app, OptimizationType.CLEAN, 3);
        // The memory boost was recorded 25 hours ago.
        app.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit()
                .putLong("time_feature_progress_memory", System.currentTimeMillis() - TimeUnit.HOURS.toMillis(25)).commit();

        // Waits up to 30000 ms for the progress check that the app started to log its event.
        // passUntil returns whether the condition came true in time.
        assertTrue(passUntil(() -> ShadowLog.getLogsForTag("FA").stream()
                .anyMatch(l -> l.msg.startsWith("Logging event: progress_refresh_error")), 30000));
        // The 25-hour-old MEMORY value is reset to 0, while CLEAN keeps its fresh 3.
        assertEquals(0, FeatureProgressStore.INSTANCE.getProgress(app, OptimizationType.MEMORY));
        assertEquals(3, FeatureProgressStore.INSTANCE.getProgress(app, OptimizationType.CLEAN));
    }

    /**
     * Unique work lists every WorkInfo under that name, finished ones included, which is why
     * callers filter by state.
     */
    private List<WorkInfo> wakeUpWork() throws Exception {
        return WorkManager.getInstance(app).getWorkInfosForUniqueWork("wakeup_worker").get();
    }

    private ListenableWorker.Result runWakeUp() {
        return TestWorkerBuilder.from(app, WakeUpWorker.class, Executors.newSingleThreadExecutor()).build().doWork();
    }

    /**
     * Counts over the whole test's log, so a run that pings no more leaves the count where it was.
     */
    private static long pings() {
        return ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.contains("wakeup_worker_ping")).count();
    }
}
