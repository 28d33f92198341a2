/*
 * Keeps a progress value per category and one overall value, both held in FeatureProgressStore,
 * and keeps the total in step with category changes. Increments go from incrementAllFeatures
 * through addFeatureProgress, which caps the category at the remote target and passes the change
 * to advanceFeatureProgress, then to setTotalProgress, which notifies progress listeners. Each
 * increment can schedule an alarm, and clearFeatureProgress later zeroes the category, removes its
 * share from the total, refreshes the matching engine and broadcasts a screen refresh. Listeners
 * are registered under string tags in weak-keyed maps. An entry can vanish once nothing else
 * references its tag string.
 */
package app.feature.progress

import app.analytics.BuildChecker
import app.analytics.TerraSdk
import app.analytics.TimeConstants
import app.cleaner.OptimizationType as Category
import app.prefs.RemoteConfig
import app.prefs.UserPrefs
import app.push.AlarmScheduler
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lanbelix.sdk.alarms.ProgressAlarm
import java.util.WeakHashMap
import java.util.concurrent.TimeUnit

class FeatureProgressManager(private val context: Context) {

    interface ProgressListener {
        fun onProgressChanged(progress: Int)
    }

    interface HackListener {
        fun onHackStateChanged(enabled: Boolean)
    }

    private val progressListeners = WeakHashMap<String, ProgressListener>()
    private val hackListeners = WeakHashMap<String, HackListener>()

    private val clearProgressIntervalDebugMs = TimeUnit.MINUTES.toMillis(1)

    private val clearProgressIntervalReleaseMs = TimeUnit.MINUTES.toMillis(10)

    private val progressResetTimeDebugMs = TimeUnit.MINUTES.toMillis(15)

    private val progressResetTimeReleaseMs = TimeUnit.HOURS.toMillis(4)

    /**
     * The window is 15 minutes in debug builds and 4 hours in release builds. It sets both the
     * one-time clear alarm delay and the age at which fast clean is reset.
     */
    private val progressResetInMillis: Long
        get() = if (BuildChecker.isDebug()) progressResetTimeDebugMs else progressResetTimeReleaseMs

    /**
     * Used only to push back alarms for categories flagged as waiting: 1 minute in debug builds,
     * 10 minutes in release builds.
     */
    private val clearProgressIntervalMs: Long
        get() = if (BuildChecker.isDebug()) clearProgressIntervalDebugMs else clearProgressIntervalReleaseMs

    private val isUserPaid: Boolean
        get() = UserPrefs.getInstance().isPaid

    // Paid users progress through memory, clean and battery; free users through wifi and hack.
    private fun isFeatureAllowed(feature: Category): Boolean =
        if (isUserPaid) feature == Category.MEMORY || feature == Category.CLEAN || feature == Category.BATTERY
        else feature == Category.WIFI || feature == Category.HACK

    fun getTotalProgress(): Float = FeatureProgressStore.getMainProgress(context)

    /**
     * With the remote switch off, every category reads as 0. Completion checks and deltas then
     * treat it as empty.
     */
    fun getFeatureProgress(feature: Category): Int =
        if (RemoteConfig.isEnabledByDefault()) FeatureProgressStore.getProgress(context, feature) else 0

    /**
     * Complete means at or above the remote target, so a target of 10 is met by a value of 10.
     */
    fun isFeatureComplete(feature: Category): Boolean =
        getFeatureProgress(feature) >= RemoteConfig.getDaSetting()

    private fun setFeatureProgress(feature: Category, progress: Int) {
        FeatureProgressStore.setProgress(context, feature, progress)
    }

    private fun setTotalProgress(value: Float) {
        // Only the upper bound is applied. A value below 0 is stored unchanged.
        val clamped = if (value > 100f) 100f else value
        FeatureProgressStore.setMainProgress(context, clamped)
        // Each listener gets the stored value read back and truncated, so 37.9 is delivered as 37.
        progressListeners.values.forEach { it.onProgressChanged(getTotalProgress().toInt()) }
    }

    /**
     * A category's full span from 0 to the target is worth 20 total points for paid users and 40
     * for free users. Example: paid, target 10, old 3, new 5 gives (5 - 3) / 10 * 20 = 4 points.
     * FASTCLEAN never moves the total.
     */
    private fun advanceFeatureProgress(feature: Category, oldProgress: Int, newProgress: Int) {
        if (feature == Category.FASTCLEAN) return
        val mainContribution = if (isUserPaid) 20 else 40
        val deltaRatio = (newProgress.toFloat() - oldProgress) / RemoteConfig.getDaSetting()
        val advance = deltaRatio * mainContribution
        setTotalProgress(getTotalProgress() + advance)
    }

    fun incrementFeatureProgress(feature: Category) {
        addFeatureProgress(feature, 1)
    }

    /**
     * A status of 1 increments each allowed category and starts its clear alarm. Any other status
     * only flags the category as waiting, and incrementWaitedClearTimers picks up that flag later.
     * FASTCLEAN is incremented first, so the completion check below can already see this round's
     * value.
     */
    fun incrementAllFeatures(statusCode: Int) {
        incrementFeatureProgress(Category.FASTCLEAN)
        FeatureProgressStore.markFastClean(context)

        Category.values()
            .filter { isFeatureAllowed(it) }
            .forEach { feature ->
                if (statusCode == 1) {
                    incrementFeatureProgress(feature)
                    scheduleClearTimer(feature)
                } else {
                    setWaitingForClearTimer(feature, true)
                }

                // Once fast clean is complete, each allowed feature gains 40% of its remaining progress.
                if (isFeatureComplete(Category.FASTCLEAN)) {
                    // Example: target 10 and progress 4 give (10 - 4) * 0.4 = 2.4, which is handed
                    // to ProgressMath.boostProgress before being added.
                    val need = (RemoteConfig.getDaSetting() - getFeatureProgress(feature)) * 0.4
                    addFeatureProgress(feature, ProgressMath.boostProgress(need))
                }
            }
    }

    fun addFeatureProgress(feature: Category, value: Int) {
        val old = getFeatureProgress(feature)
        // Example: target 10, old 9, value 3 gives fresh = 10. The total then advances by the
        // share of 1, not 3.
        val fresh = if (old + value > RemoteConfig.getDaSetting()) RemoteConfig.getDaSetting() else old + value
        // The feature value is capped at the target, and the total moves by the capped delta.
        advanceFeatureProgress(feature, old, fresh)
        // The total is updated before the category value is written, so a listener called during
        // that update still reads the old category value.
        setFeatureProgress(feature, fresh)
    }

    fun scheduleClearTimer(feature: Category) {
        Log.d("prog_issue", "setTimerToClearProgress: feature = ${feature.name}")
        // With the remote switch off, no alarm is scheduled and no alarm time is stored.
        if (RemoteConfig.isEnabledByDefault()) {
            val time =
                AlarmScheduler.scheduleOneTimeAlarm(
                    context, ProgressAlarm::class.java, feature.code, progressResetInMillis, feature.name
                )
            // The stored time is whatever scheduleOneTimeAlarm returns. incrementWaitedClearTimers
            // later adds the interval to this value.
            FeatureProgressStore.setAlarmTime(context, feature, time)
        }
    }

    fun setWaitingForClearTimer(feature: Category, waiting: Boolean) {
        FeatureProgressStore.setWaitedForIncClearTimer(context, feature, waiting)
    }

    fun addProgressListener(tag: String, listener: ProgressListener) {
        // A duplicate tag is only reported to Crashlytics. The new listener still replaces the old
        // one.
        if (progressListeners[tag] != null) {
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalStateException("Progress listener with this tag has been already set"))
        }
        progressListeners[tag] = listener
        // A new listener receives the current total right away, without waiting for the next
        // change.
        listener.onProgressChanged(getTotalProgress().toInt())
    }

    fun checkStaleProgress() {
        Log.d("prog_issue", "periodicProgressCheck")
        val main = FeatureProgressStore.getMainProgress(context).toInt()
        val bundle = Bundle()
        Category.values().forEach { cat ->
            val progress = FeatureProgressStore.getProgress(context, cat)
            val timeDiff = System.currentTimeMillis() - FeatureProgressStore.getProgressTime(context, cat)
            val thresholdMs = TimeConstants.ONE_DAY_MILLIS
            // Any category with progress above zero whose stored time is more than a day old is
            // cleared, and its value is recorded under its label. The event is logged on every
            // call, even when nothing was cleared, and "main" holds the total as read before
            // clearing.
            if (progress > 0 && timeDiff > thresholdMs) {
                Log.d("prog_issue", "periodicProgressCheck: feature = ${cat.name}, progress = $progress")
                bundle.putInt(cat.label, progress)
                clearFeatureProgress(cat)
            }
        }
        bundle.putInt("main", main)
        TerraSdk.getInstance().eventSender.logEvent("progress_refresh_error", bundle)
    }

    fun clearFirstStartScreen() {
        FeatureProgressStore.setFirstStartScreen(context, false)
    }

    fun addHackListener(tag: String, listener: HackListener) {
        if (hackListeners[tag] != null) {
            FirebaseCrashlytics.getInstance()
                .recordException(IllegalStateException("Hack listener with this tag has been already set"))
        }
        hackListeners[tag] = listener
        // The listener is told true while HACK is still below the target.
        listener.onHackStateChanged(!isFeatureComplete(Category.HACK))
    }

    fun removeProgressListener(tag: String) {
        progressListeners.remove(tag)
    }

    fun removeHackListener(tag: String) {
        hackListeners.remove(tag)
    }

    fun boostProgress() {
        // The value is raised by 20 points, and setTotalProgress caps the result at 100.
        setTotalProgress(getTotalProgress() + 20)
        clearFirstStartScreen()
    }

    fun dispatchFeatureAction(feature: Category) {
        when (feature) {
            // Each engine tells its listeners (the widget) again, which then read the new progress.
            Category.DA -> TerraSdk.getInstance().serviceProvider.daSource.refresh()
            Category.MEMORY -> TerraSdk.getInstance().serviceProvider.boostSource.refresh()
            Category.BATTERY -> TerraSdk.getInstance().serviceProvider.energyManager.refresh()
            Category.CLEAN -> TerraSdk.getInstance().serviceProvider.junkManager.notifyStats()
            Category.HACK -> hackListeners.values.forEach { it.onHackStateChanged(!isFeatureComplete(Category.HACK)) }
            else -> {}
        }
    }

    fun clearFeatureProgress(feature: Category) {
        Log.d("prog_issue", "clearFeatureProgress: feature = ${feature.name}")
        // Read from the store whatever the remote switch, so the share of what is zeroed leaves the
        // total.
        val old = FeatureProgressStore.getProgress(context, feature)
        setFeatureProgress(feature, 0)
        dispatchFeatureAction(feature)

        // A zero alarm time marks the category as having no pending clear.
        FeatureProgressStore.setAlarmTime(context, feature, 0L)
        // The total drops by the cleared share. For example, a paid user clearing a full category
        // of target 10 loses 20 points.
        advanceFeatureProgress(feature, old, 0)

        // Clearing any category other than DA also zeroes FASTCLEAN once the last fast clean is
        // older than the reset window. That value is written directly, so the total is unaffected.
        if (feature != Category.DA) {
            val since = System.currentTimeMillis() - FeatureProgressStore.getFastCleanTime(context)
            Log.d("prog_issue", "clearFeatureProgress: 1st = $since")
            Log.d("prog_issue", "clearFeatureProgress: progressResetInMillis = $progressResetInMillis")
            if (since > progressResetInMillis) {
                Log.d("prog_issue", "clearFeatureProgress: FASTCLEAN")
                setFeatureProgress(Category.FASTCLEAN, 0)
            }
        }
        Log.d("prog_issue", "sendBroadcast RECEIVER_ACTION_REFRESH_PROGRESS")
        // Screens listening for this action re-read their progress values.
        context.sendBroadcast(Intent("sch.refresh_screen_progresses"))
    }

    fun isFirstStartScreen(): Boolean = FeatureProgressStore.isFirstStartScreen(context)

    fun incrementWaitedClearTimers() {
        Log.d("prog_issue", "incWaitedClearTimers")
        if (RemoteConfig.isEnabledByDefault()) {
            Category.values().forEach { cat ->
                when (cat) {
                    // These categories have no waiting flag to process.
                    Category.DA, Category.FASTCLEAN, Category.DROID -> {}
                    else -> {
                        if (FeatureProgressStore.isWaitedForIncClearTimer(context, cat)) {
                            // The flag is cleared first, so each flagged category pushes its alarm
                            // back only once per flag.
                            setWaitingForClearTimer(cat, false)
                            Log.d("prog_issue", "incWaitedClearTimers: inc ${cat.label}")
                            // Example: in a release build, a stored alarm time T becomes T plus 10
                            // minutes, and that new time is saved for the next extension.
                            val newTime = FeatureProgressStore.getAlarmTime(context, cat) + clearProgressIntervalMs
                            AlarmScheduler.rescheduleAlarm(
                                context, ProgressAlarm::class.java, cat.code, newTime, cat.name
                            )
                            FeatureProgressStore.setAlarmTime(context, cat, newTime)
                        }
                    }
                }
            }
        }
    }
}
