package com.lanbelix.ads.common.fullscreen

import actions.Action
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import extensions.isActive
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import logging.LogUtil

/**
 * Lifecycle-aware base for full-screen ad controllers.
 * Actions enqueued while the lifecycle is not active are kept and enqueued again on start.
 */
abstract class FullScreenCoreImpl(
): DefaultLifecycleObserver {

    /**
     * Holds actions raised while the lifecycle is inactive, in arrival order, until onStart
     * replays them.
     */
    private val pendingActions = mutableListOf<Action>()

    private var lifecycleOwner : LifecycleOwner? = null

    /**
     * Shared flow for actions. Buffers one extra action and drops the oldest when full.
     */
    private val actionFlow = MutableSharedFlow<Action>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Read-only view of [actionFlow], for subclasses to collect.
     */
    protected val actionState = actionFlow.asSharedFlow()

    private fun drainPendingActions() {
        // Iterate over a copy, cleared first: enqueueAction may add to pendingActions again
        val actions = pendingActions.toList()
        pendingActions.clear()
        actions.forEach { enqueueAction(it) }
    }

    protected fun enqueueAction(action: Action) {
        // Inactive means the action is queued instead of emitted; it is sent again from onStart.
        if (!lifecycleOwner?.lifecycle.isActive()) {
            LogUtil.tag("Interstitial").print("lifecycle is not active. Class id ${hashCode()}")
            pendingActions.add(action)
            return
        }
        LogUtil.tag("Interstitial").print("enqueue interstitial action. Class id ${hashCode()}")
        // With replay 0 nothing is kept for later collectors. With one extra slot and DROP_OLDEST,
        // tryEmit never fails: a newer action pushes out one a collector has not taken yet.
        actionFlow.tryEmit(action)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        lifecycleOwner = owner
        LogUtil.tag("Interstitial").print("lifecycle on start. Class id ${Integer.toHexString(this.hashCode())}")
        // Replays queued actions in the order they were enqueued.
        drainPendingActions()

    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        LogUtil.tag("Interstitial").print("lifecycle on stop. Class id ${Integer.toHexString(this.hashCode())}")
    }
}
