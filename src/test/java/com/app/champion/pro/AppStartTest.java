/*
 * Checks what App.onCreate leaves behind without launching any activity. The TerraSdk singleton's
 * six configs and providers must be set, a log under tag "FA" must contain "store=", and each of
 * three unique works must be enqueued exactly once. It then checks timing: no broadcast is sent
 * during 4.8 s of main-looper time, and "sch.app_source_analyzed" must appear within up to 20 s of
 * real time.
 */
package com.app.champion.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.work.WorkManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.analytics.TerraSdk;

/** Job 1, the Application: App.onCreate runs whole, schedules the work and analyzes the user source 5 s later. */
@RunWith(AppDriver.Runner.class)
public class AppStartTest extends AppDriver {

    @Test
    public void appSetsUpSdkAndWorkAndAnalyzesSourceAfterFiveSeconds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TerraSdk sdk = TerraSdk.getInstance();
        assertNotNull(sdk.getServiceProvider());
        assertNotNull(sdk.getHealthManager());
        assertNotNull(sdk.getWidgetConfig());
        assertNotNull(sdk.getSettingsProvider());
        assertNotNull(sdk.getAlarmClockConfig());
        assertNotNull(sdk.getAdsConfig());
        // onCreate's last line reached the trackers.
        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("store=")));
        // get() blocks on the WorkManager future; a size of 1 means the work is enqueued once, not
        // duplicated.
        for (String work : new String[] {"wakeup_worker", "check_progress_worker", "terra_periodic_sync_work"}) {
            assertEquals(work, 1, WorkManager.getInstance(app).getWorkInfosForUniqueWork(work).get().size());
        }

        // 4,800 ms of looper time stays just short of the 5 s delay, so no broadcast may have been
        // sent yet.
        pass(4800);
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());
        // Keeps passing time until the broadcast appears, since the analysis takes real time on
        // other threads; false after 20 s fails the test.
        assertTrue(passUntil(() -> shadowOf(app).getBroadcastIntents().stream()
                .map(Intent::getAction).anyMatch("sch.app_source_analyzed"::equals), 20000));
    }
}
