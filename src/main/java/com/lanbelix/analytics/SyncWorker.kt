/*
 * Runs a single event sync as background work and returns EventSync's Result as the work outcome.
 */
package com.lanbelix.analytics

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import tracking.EventSync

class SyncWorker(
    appContext: Context, params: WorkerParameters
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        // A missing key makes requireNotNull throw, so the work fails instead of syncing.
        val baseUrl = requireNotNull(inputData.getString("base_url"))
        val uuid = requireNotNull(inputData.getString("uuid"))

        return EventSync.sync(
            applicationContext,
            baseUrl = baseUrl,
            uuid = uuid
        )
    }
}
