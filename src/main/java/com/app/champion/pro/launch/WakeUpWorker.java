/*
 * Runs as a self-rescheduling background check. Each run first marks the schedule as woken up. If
 * no activity start has been recorded, it logs a "wakeup_worker_ping" event with the minutes since
 * install and since the previous ping. It then stores the new ping time and enqueues itself again
 * after WorkTimes.checkIntervalMillis. The result is always success.
 */
package com.app.champion.pro.launch;

import app.launch.WorkTimes;
import app.launch.WorkSchedule;

import app.analytics.TerraSdk;

import app.prefs.InstallTimes;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import java.util.concurrent.TimeUnit;

public class WakeUpWorker extends Worker {
    public WakeUpWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        Log.e("push_issue", "WakeUpWorker.doWork");

        WorkSchedule.getInstance().markWokeUp();

        // Once an activity start is recorded, no new request is enqueued, so the chain of runs
        // ends.
        if (!WorkSchedule.getInstance().wasActivityStarted()) {
            long installMs = System.currentTimeMillis() - InstallTimes.getAppInstallTime(getApplicationContext());
            long installMinutes = TimeUnit.MILLISECONDS.toMinutes(installMs);

            long pingMs = System.currentTimeMillis() - InstallTimes.getAutostartPingTime(getApplicationContext());
            long pingMinutes = TimeUnit.MILLISECONDS.toMinutes(pingMs);

            Bundle bundle = new Bundle();
            // Both latencies are clamped to at least 1. For example, 40,000 ms gives toMinutes 0,
            // so 1 is logged; a negative gap also becomes 1.
            bundle.putLong("install_latency", installMinutes <= 0 ? 1 : installMinutes);
            bundle.putLong("ping_latency", pingMinutes <= 0 ? 1 : pingMinutes);

            TerraSdk.getInstance()
                    .getEventSender()
                    .logEvent("wakeup_worker_ping", bundle);
            Log.e("push_issue", "WakeUpWorker.doWork: wakeup_worker_ping");
            // The ping time is updated only after the latency is computed, so the next run
            // measures from this run.
            InstallTimes.setAutostartPingTime(getApplicationContext());

            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(WakeUpWorker.class)
                    .setInitialDelay(WorkTimes.checkIntervalMillis, TimeUnit.MILLISECONDS)
                    .build();

            // The unique name with REPLACE keeps at most one pending wake-up request under
            // "wakeup_worker".
            Operation operation = WorkSchedule.getInstance().getWorkManager().enqueueUniqueWork("wakeup_worker", ExistingWorkPolicy.REPLACE, workRequest);
            Log.e("push_issue", "WakeUpWorker.doWork: workManager.enqueueUniqueWork");
            // This reads the operation's state at this moment, before the enqueue is guaranteed to
            // have finished.
            Log.e("push_issue", "WakeUpWorker.doWork: state = " + operation.getState().getValue());
        }

        return Result.success();
    }
}
