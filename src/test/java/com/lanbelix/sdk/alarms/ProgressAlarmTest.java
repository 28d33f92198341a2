/*
 * One test records a memory boost result of 4 through the SDK's FeatureProgressManager and arms
 * its clear timer. It then finds that alarm in the shadow AlarmManager by the ProgressAlarm
 * component its PendingIntent targets and fires it. Afterwards the progress must be back at 0, and
 * a sch.refresh_screen_progresses broadcast must have been sent.
 */
package com.lanbelix.sdk.alarms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;

import com.app.champion.pro.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.concurrent.TimeUnit;

import app.analytics.TerraSdk;
import app.cleaner.OptimizationType;
import app.feature.progress.FeatureProgressManager;

/** Job 18: a feature's clear timer, armed when its result is recorded, fires 4 hours later and clears its progress. */
@RunWith(AppDriver.Runner.class)
public class ProgressAlarmTest extends AppDriver {

    @Test
    public void clearTimerFiresAndClearsTheFeatureProgress() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FeatureProgressManager progress = TerraSdk.getInstance().getProgressManager();
        // As ResultFragment records a finished memory boost.
        progress.addFeatureProgress(OptimizationType.MEMORY, 4);
        progress.scheduleClearTimer(OptimizationType.MEMORY);
        assertEquals(4, progress.getFeatureProgress(OptimizationType.MEMORY));

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Other alarms may be scheduled too, so the one aimed at ProgressAlarm is picked by class
        // name. If no such alarm exists, get() throws and the test fails.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().stream()
                .filter(a -> shadowOf(a.operation).getSavedIntent().getComponent().getClassName()
                        .equals(ProgressAlarm.class.getName())).findFirst().get();
        // toHours truncates, and time has passed since scheduling, so one minute is added. A
        // trigger 4 h minus a few ms ahead becomes 4 h plus almost a minute, which gives 4 instead
        // of 3.
        long hours = TimeUnit.MILLISECONDS.toHours(alarm.getTriggerAtMs() - System.currentTimeMillis() + 60000);
        assertEquals(4, hours);
        // fireAlarm sends the alarm's PendingIntent, and pass lets the receiver run before the
        // progress is read.
        alarms.fireAlarm(alarm);
        pass(100);

        assertEquals(0, progress.getFeatureProgress(OptimizationType.MEMORY));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction)
                .anyMatch("sch.refresh_screen_progresses"::equals));
    }
}
