package tracking

import android.content.Context
import android.util.Log
import androidx.work.ListenableWorker
import app.network.EventSender
import event.tracking.EventTracker
import event.storage.AnalyticsRepository
import event.storage.AppEventList
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * One sync: posts every stored event to the events server in one batch and, once the server has
 * taken it, removes those events from the store. The foreground loop of ApplicationObserver and
 * SyncWorker both call it; one sync runs at a time, so no batch is posted twice.
 */
object EventSync {
    private const val TAG = "TerraAnalytics"
    private val lock = Mutex()

    suspend fun sync(context: Context, baseUrl: String, uuid: String): ListenableWorker.Result = lock.withLock {
        // A worker started in a fresh process has no tracker yet and opens the store itself.
        val repository = EventTracker.repository ?: AnalyticsRepository(context.applicationContext)
        val events = repository.getAllEvents() ?: return ListenableWorker.Result.failure()
        if (events.isEmpty()) return ListenableWorker.Result.success()
        val sent = try {
            (EventTracker.sender ?: EventSender(baseUrl, context.packageName, uuid)).sendEvents(AppEventList(events))
        } catch (e: Exception) {
            Log.d(TAG, "sync failed: $e")
            return ListenableWorker.Result.retry()
        }
        if (sent.getOrNull()?.success != true) return ListenableWorker.Result.retry()
        // The sent events are deleted from the store.
        repository.deleteEvents(events)
        Log.d(TAG, "synced ${events.size} events")
        return ListenableWorker.Result.success()
    }
}
