/*
 * Drives event syncing across the observed lifecycle. On start it opens a new session and syncs
 * every two seconds in a coroutine. On stop it ends that loop, hands three sync attempts to
 * WorkManager and clears the session id.
 */
package com.lanbelix.analytics

import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.work.WorkManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import event.tracking.EventTracker
import tracking.SyncRequests
import tracking.EventSync
import java.util.UUID

class ApplicationObserver(
    private val scope: CoroutineScope,
    private val appContext: Context,
    private val baseUrl: String,
    private val uuid: String,
) : DefaultLifecycleObserver {
    private var syncJob: Job? = null
    override fun onStart(owner: LifecycleOwner) {
        EventTracker.setSessionId(UUID.randomUUID().toString())
        EventTracker.trackEvent("process_on_start")
        // The Job is kept so onStop can cancel the loop. After cancellation, isActive turns false
        // and delay throws, so the loop stops.
        syncJob = scope.launch {
            while (isActive) {
                EventSync.sync(
                    appContext, baseUrl = baseUrl, uuid = uuid
                )
                delay(2000)
            }
        }
    }

    override fun onStop(owner: LifecycleOwner) {
        EventTracker.trackEvent("process_on_stop")
        syncJob?.cancel()
        // Syncing goes on after stop through WorkManager: one request now, then two delayed
        // requests with delays of 5_000 and 20_000.
        WorkManager.getInstance(appContext)
            .enqueue(SyncRequests.createSyncRequest(baseUrl = baseUrl, uuid = uuid))
        WorkManager.getInstance(appContext)
            .enqueue(SyncRequests.createDelayedSyncRequest(baseUrl = baseUrl, uuid = uuid,delay = 5_000))
        WorkManager.getInstance(appContext)
            .enqueue(SyncRequests.createDelayedSyncRequest(baseUrl = baseUrl, uuid = uuid,delay = 20_000))
        // Cleared last, so process_on_stop is still tracked under the session.
        EventTracker.setSessionId(null)
    }



}
