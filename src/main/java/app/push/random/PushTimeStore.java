/*
 * Keeps the last time each push type was shown, as epoch milliseconds under the constant keys in
 * one private SharedPreferences file, and answers whether a new push should wait.
 * storePushShownTime writes a stamp, isPushShownRecently compares one stamp with a window, and
 * wasAnyPushRecent combines these with the install-age check. Debug builds read every window in
 * minutes.
 */
package app.push.random;

import app.analytics.BuildChecker;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import app.prefs.InstallTimes;

public abstract class PushTimeStore {
    public static final String PREF_PUSH_KEY = "push_shown";
    public static final String PREF_SCHEDULED_PUSH_TIME = "scheduled_push_shown_time";
    public static final String PREF_TRIGGER_PUSH_TIME = "trigger_push_shown_time";
    public static final String PREF_RANDOM_PUSH_TIME = "random_push_shown_time";

    /**
     * pushTypeName is a preference key, not a push type string. Returns true if the app was
     * installed within 15 hours, if that key's push fell within hours (the scheduled key also
     * counts trigger pushes), or if a random push showed within 1 hour. Example: hours 4,
     * scheduled key, trigger push 2 hours ago gives true.
     */
    public static boolean wasAnyPushRecent(Context context, int hours, String pushTypeName) {
        boolean isPushRecent = isPushShownRecently(context, hours, pushTypeName);

        if (pushTypeName.equals(PREF_SCHEDULED_PUSH_TIME)) {
            isPushRecent = isPushRecent || isPushShownRecently(context, hours, PREF_TRIGGER_PUSH_TIME);
        }

        Log.e("push_issue", "isDebug = " + BuildChecker.isDebug());
        Log.e("push_issue", "isScheduledPushRecently = " + isPushShownRecently(context, hours, PREF_SCHEDULED_PUSH_TIME));
        Log.e("push_issue", "isTriggerPushRecently = " + isPushShownRecently(context, hours, PREF_TRIGGER_PUSH_TIME));
        Log.e("push_issue", "isInstalledRecently = " + isInstalledRecently(context, 15));

        return isInstalledRecently(context, 15) || isPushRecent || isPushShownRecently(context, 1, PREF_RANDOM_PUSH_TIME);
    }

    /**
     * Debug builds read hours as minutes.
     */
    public static boolean isInstalledRecently(Context context, int hours) {
        long installTime = InstallTimes.getAppInstallTime(context);
        if (BuildChecker.isDebug()) {
            Log.e("push_issue", "since install = " + TimeUnit.MILLISECONDS.toMinutes((System.currentTimeMillis() - installTime)));
            return (System.currentTimeMillis() - installTime) < TimeUnit.MINUTES.toMillis(hours);
        }

        // Example: hours 15 gives 54,000,000 ms, so an install 10 hours ago is recent.
        return (System.currentTimeMillis() - installTime) < TimeUnit.HOURS.toMillis(hours);
    }

    public static void storePushShownTime(@NonNull Context context, String prefPushTypeName) {
        Log.e("push_issue", "storePushShownTime: prefPushTypeName = " + prefPushTypeName);
        SharedPreferences preferences = context.getSharedPreferences(PREF_PUSH_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor shownEditor = preferences.edit();
        shownEditor.putLong(prefPushTypeName, System.currentTimeMillis());
        // apply updates the in-memory preferences at once and writes to disk later, so a following
        // read already sees the new time.
        shownEditor.apply();
    }

    public static boolean isPushShownRecently(@NonNull Context context, int hours, String prefPushTypeName) {
        Log.e("push_issue", "prefPushTypeName = " + prefPushTypeName);
        SharedPreferences preferences = context.getSharedPreferences(PREF_PUSH_KEY, Context.MODE_PRIVATE);
        // An unwritten key reads as 0, so the gap spans the whole epoch and is not recent; a
        // stored time after now gives a negative gap, which counts as recent.
        long lastPushTime = preferences.getLong(prefPushTypeName, 0);

        if (BuildChecker.isDebug()) {
            Log.e("push_issue", "millis since push = " + (System.currentTimeMillis() - lastPushTime));
            return (System.currentTimeMillis() - lastPushTime) < TimeUnit.MINUTES.toMillis(hours);
        }

        return (System.currentTimeMillis() - lastPushTime) < TimeUnit.HOURS.toMillis(hours);
    }
}
