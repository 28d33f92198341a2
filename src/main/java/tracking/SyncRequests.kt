package tracking

import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.workDataOf
import com.lanbelix.analytics.SyncWorker
import java.util.concurrent.TimeUnit

/**
 * Builds the WorkManager requests that run SyncWorker; each carries the events server's base url
 * and the install id as the worker's input ("base_url", "uuid").
 */
object SyncRequests {
    private fun input(baseUrl: String, uuid: String) = workDataOf("base_url" to baseUrl, "uuid" to uuid)

    fun createSyncRequest(baseUrl: String, uuid: String): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<SyncWorker>()
            .setInputData(input(baseUrl, uuid))
            .build()

    /** The delay is in milliseconds. */
    fun createDelayedSyncRequest(baseUrl: String, uuid: String, delay: Long): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<SyncWorker>()
            .setInputData(input(baseUrl, uuid))
            .setInitialDelay(delay, TimeUnit.MILLISECONDS)
            .build()

    /** The interval is in milliseconds; WorkManager raises it to its 15 minute minimum. */
    fun createPeriodicRequest(baseUrl: String, uuid: String, interval: Long): PeriodicWorkRequest =
        PeriodicWorkRequestBuilder<SyncWorker>(interval, TimeUnit.MILLISECONDS)
            .setInputData(input(baseUrl, uuid))
            .build()
}
