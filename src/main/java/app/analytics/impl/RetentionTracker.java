/*
 * Fires day-1, day-3 and day-7 retention events once enough time has passed since a first-seen
 * time kept in SharedPreferences. checkRetention works out whole days elapsed, compares them with
 * the last saved day count, and picks at most one milestone. A picked milestone is reported to
 * ApiClient, and only when the client runs the passed callback is the lowercased milestone name
 * broadcast and the day count saved.
 */
package app.analytics.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanbelix.sdk.business.api.ApiClient;

import java.util.concurrent.TimeUnit;

public class RetentionTracker {
    private final Context context;
    private final SharedPreferences prefs;
    private final EventBroadcaster eventBroadcaster;
    private final ApiClient apiClient;
    private final SourceStore sourceStore;

    public RetentionTracker(Context context, EventBroadcaster eventBroadcaster, ApiClient apiClient, SourceStore sourceStore) {
        this.context = context;
        this.eventBroadcaster = eventBroadcaster;
        this.apiClient = apiClient;
        this.sourceStore = sourceStore;
        // The retention_prefs file holds both keys this class uses, install_time and
        // last_retained_day.
        this.prefs = context.getSharedPreferences("retention_prefs", Context.MODE_PRIVATE);
    }

    private void scheduleEvent(RetentionDay day, Runnable onComplete) {
        // The broadcast and the save are bundled into one callback so that neither happens until
        // ApiClient invokes it.
        Runnable dispatchEvent = () -> dispatchAndRun(day, onComplete);

        apiClient.sendDeviceStatSimple(
            sourceStore.getCnvId(),
            sourceStore.getSrvId(),
            eventNameFor(day),
            dispatchEvent,
            null
        );
    }

    private void dispatchAndRun(RetentionDay day, Runnable onComplete) {
        // Broadcasts the lowercased constant name, for example RETENTION3 becomes retention3,
        // using the default locale.
        eventBroadcaster.sendEvent(day.toString().toLowerCase());
        onComplete.run();
    }

    // Picks the highest retention milestone reached since the last recorded one
    private RetentionDay retentionDayFor(int lastRetainedDay, int daysSinceInstall) {
        RetentionDay retentionDay = null;
        
        // Checks run from the highest milestone down, so lastRetainedDay 0 and daysSinceInstall 8
        // give RETENTION7 alone, skipping days 1 and 3. lastRetainedDay 1 and daysSinceInstall 2
        // give null.
        if (lastRetainedDay < 7 && daysSinceInstall >= 7) {
            retentionDay = RetentionDay.RETENTION7;
        } else if (lastRetainedDay < 3 && daysSinceInstall >= 3) {
            retentionDay = RetentionDay.RETENTION3;
        } else if (lastRetainedDay == 0 && daysSinceInstall >= 1) {
            retentionDay = RetentionDay.RETENTION1;
        }
        
        return retentionDay;
    }

    private long getInstallTime() {
        long installTime = prefs.getLong("install_time", 0);
        // Zero means unset, so the first call stores the current time, and days are counted from
        // the first check, not from the real install.
        if (installTime == 0) {
            installTime = System.currentTimeMillis();
            prefs.edit().putLong("install_time", installTime).apply();
        }
        return installTime;
    }

    private String eventNameFor(RetentionDay day) {
        switch (day) {
            case RETENTION1:
                return "event3";
            case RETENTION3:
                return "event4";
            // The default branch covers RETENTION7.
            default:
                return "event5";
        }
    }

    private void saveLastRetainedDay(int day) {
        prefs.edit().putInt("last_retained_day", day).apply();
    }

    private void recordRetainedDay(int daysSinceInstall) {
        // Stores the elapsed day count from check time, not the milestone number. A day-8 check
        // that fires RETENTION7 saves 8.
        saveLastRetainedDay(daysSinceInstall);
    }

    public void checkRetention() {
        long now = System.currentTimeMillis();
        long installTime = getInstallTime();
        // Integer division floors toward zero, so 47 hours gives 1 day, and a clock set 2 hours
        // before the stored time gives 0.
        int daysSinceInstall = (int) ((now - installTime) / TimeUnit.DAYS.toMillis(1));

        // Defaults to 0 when nothing has been saved, which is the only value that allows
        // RETENTION1.
        int lastRetainedDay = prefs.getInt("last_retained_day", 0);
        RetentionDay retentionDay = retentionDayFor(lastRetainedDay, daysSinceInstall);

        if (retentionDay != null) {
            // The day count is saved only when the ApiClient runs the dispatch callback. Until
            // then, later checks read the old value and can pick the same milestone again.
            scheduleEvent(retentionDay, () -> recordRetainedDay(daysSinceInstall));
        } else {
            // Advances the saved count even when nothing fires. For example, day 2 after day 1 was
            // recorded stores 2, and a later day-3 check then still sees 2 < 3 and picks
            // RETENTION3.
            saveLastRetainedDay(daysSinceInstall);
        }
    }

    private enum RetentionDay {
        RETENTION1, RETENTION3, RETENTION7
    }
}
