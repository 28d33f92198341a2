package com.app.champion.pro.launch;

import app.analytics.TerraSdk;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

/**
 * Worker для проверки прогресса
 */
public class CheckProgressWorker extends Worker {
    public CheckProgressWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs on WorkManager's background thread and hands the stale-progress check to the progress
     * manager.
     */
    @NonNull
    @Override
    public Result doWork() {
        Log.e("prog_issue", "CheckProgressWorker.doWork");
        TerraSdk.getInstance()
                .getProgressManager()
                .checkStaleProgress();

        return Result.success();
    }
}
