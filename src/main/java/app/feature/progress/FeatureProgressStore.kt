/*
 * Stores per-category progress, timestamps, alarm times and timer flags, plus an overall progress
 * float, a first-start flag and a fast-clean time, all in the private preferences file
 * feature_progress_prefs. Per-category keys end with the category's label, so categories with
 * equal labels share entries. Setters write synchronously with commit, and getters return 0, 0f,
 * false or true for absent keys. The object holds no state of its own and fetches the preferences
 * on each call.
 */
package app.feature.progress

import android.content.Context
import app.cleaner.OptimizationType as Category

object FeatureProgressStore {

    fun setProgress(context: Context, feature: Category, progress: Int) {
        val suffix = feature.label
        // Progress and its timestamp go in two separate commits, so progress is written before the
        // time that getProgressTime reports.
        context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putInt("feature_progress_$suffix", progress).commit()
        context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putLong("time_feature_progress_$suffix", System.currentTimeMillis()).commit()
    }

    fun getProgress(context: Context, feature: Category): Int {
        val suffix = feature.label
        // A category whose progress was never set reads as 0.
        return context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).getInt("feature_progress_$suffix", 0)
    }

    fun getProgressTime(context: Context, feature: Category): Long {
        val suffix = feature.label
        // A result of 0 means setProgress was never called for this category.
        return context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).getLong("time_feature_progress_$suffix", 0)
    }

    fun setMainProgress(context: Context, progress: Float) {
        context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putFloat("main_progress_float", progress).commit()
        context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putLong("time_main_progress", System.currentTimeMillis()).commit()
    }

    fun getMainProgress(context: Context): Float {
        return context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).getFloat("main_progress_float", 0f)
    }

    fun setFirstStartScreen(context: Context, value: Boolean) {
        context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putBoolean("first_start_screen", value).commit()
    }

    fun isFirstStartScreen(context: Context): Boolean {
        // Defaults to true, so the first start counts as pending until setFirstStartScreen stores
        // false.
        return context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).getBoolean("first_start_screen", true)
    }

    fun setAlarmTime(context: Context, feature: Category, timeMs: Long) {
        val suffix = feature.label
        // The label follows the prefix with no underscore, so a label Junk gives the key
        // feature_alarm_timeJunk.
        context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putLong("feature_alarm_time$suffix", timeMs).commit()
    }

    fun getAlarmTime(context: Context, feature: Category): Long {
        val suffix = feature.label
        // Returns 0L when no alarm time is stored for the category.
        return context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).getLong("feature_alarm_time$suffix", 0L)
    }

    fun isWaitedForIncClearTimer(context: Context, feature: Category): Boolean {
        val suffix = feature.label
        return context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).getBoolean("feature_waited_for_inc_clear_timer$suffix", false)
    }

    fun setWaitedForIncClearTimer(context: Context, feature: Category, value: Boolean) {
        val suffix = feature.label
        context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putBoolean("feature_waited_for_inc_clear_timer$suffix", value).commit()
    }

    fun markFastClean(context: Context) {
        // Stores the current wall-clock time, which getFastCleanTime reads back, or 0L if this was
        // never called.
        context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putLong("fast_clean_time", System.currentTimeMillis()).commit()
    }

    fun getFastCleanTime(context: Context): Long {
        return context.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).getLong("fast_clean_time", 0L)
    }
}
