/*
 * Robolectric tests of the analytics path: an event logged through TerraSdk's event sender shows
 * up in a log line tagged FA, lands in the Room events table, and is posted to the test events
 * server, either by SyncWorker or by the foreground sync, after which its row is gone. A third
 * test checks that a user param set while the tracker's initialization is held up on
 * SharedPreferences survives that initialization. The helpers read the fake server's received
 * events, query the database file directly, and reach EventTracker's private fields by reflection.
 */
package app.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.testing.TestListenableWorkerBuilder;

import com.app.champion.pro.AppDriver;
import com.google.common.util.concurrent.ListenableFuture;
import com.lanbelix.analytics.SyncWorker;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.analytics.TerraSdk;
import event.tracking.EventTracker;
import settings.SdkConfig;

/** Job 16: an event fans out to the trackers and the Room table; the sync worker posts it and removes it. */
@RunWith(AppDriver.Runner.class)
public class AnalyticsTrackerTest extends AppDriver {

    @Test
    public void eventReachesTrackersAndTableAndSyncWorkerPostsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // nanoTime makes the event name unique, so rows or posts left by other tests never match
        // it.
        String name = "ev_" + System.nanoTime();
        Bundle params = new Bundle();
        params.putString("where", "test");
        TerraSdk.getInstance().getEventSender().logEvent(name, params);

        assertTrue(ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains(name)));
        // In the table (unless the start's periodic sync has posted it already).
        assertTrue(passUntil(() -> stored(app, name) || posted(name) != null, 10000));

        // The worker runs directly, with the same input keys SyncRequests puts on its requests,
        // against the events server named by the champion.events.url system property.
        ListenableFuture<ListenableWorker.Result> result = TestListenableWorkerBuilder.from(app, SyncWorker.class)
                .setInputData(new Data.Builder().putString("base_url", System.getProperty("champion.events.url"))
                        .putString("uuid", "u").build()).build().startWork();
        assertTrue(passUntil(result::isDone, 20000));
        assertEquals(ListenableWorker.Result.success(), result.get());
        // eventParams holds the Bundle as a JSON string, so parsing it must give back where=test.
        assertEquals("test", new JSONObject(posted(name).getString("eventParams")).getString("where"));
        // The row must be gone once the event is posted; this also holds when the periodic sync
        // posted it first.
        assertFalse(stored(app, name));
    }

    /** With MainActivity shown the process is in the foreground, and its sync posts what is logged then. */
    @Test
    public void foregroundSyncPostsAnEventLoggedAfterTheStart() throws Exception {
        launch(launcherIntent());
        assertEquals(Lifecycle.State.RESUMED, ProcessLifecycleOwner.get().getLifecycle().getCurrentState());
        String name = "fg_" + System.nanoTime();
        TerraSdk.getInstance().getEventSender().logEvent(name, new Bundle());
        // No worker is started in this test, so only the foreground sync can post the event within
        // the 10 s.
        assertTrue(passUntil(() -> posted(name) != null, 10000));
    }

    /** The servers keep JSON of the class loader outside the sandbox: read through its text. */
    private static JSONObject posted(String name) {
        try {
            JSONArray events = new JSONArray(servers().events.events().toString());
            for (int i = 0; i < events.length(); i++) {
                // Returns the first posted event with that eventName, or null when none has
                // arrived.
                if (name.equals(events.getJSONObject(i).optString("eventName"))) return events.getJSONObject(i);
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean stored(Application app, String name) {
        // Opens the Room database file read-only and looks for a row by eventName, without going
        // through the app's DAO.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("terra_analytics_room_database").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT id FROM events WHERE eventName = ?", new String[] {name})) {
            return cursor.getCount() > 0;
        } catch (SQLiteException notYetCreated) {
            // Before Room has created the file or the table, the open or the query throws, and
            // that counts as not stored.
            return false;
        }
    }

    /** As at a process's first start: a user param set before the init job has read the stored ones is kept. */
    @Test
    public void userParamSetBeforeTheInitJobReadTheStoredOnesIsKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits for the app start's own initialization, then remembers the count of init success
        // lines, so a later increase marks the end of the initialization started below.
        assertTrue(passUntil(() -> initialized() > 0, 10000));
        long started = initialized();
        // Nulling the tracker's prefs field puts it back in the state of a first start, with no
        // preferences loaded.
        field("prefs").set(EventTracker.INSTANCE, null);
        CountDownLatch paramSet = new CountDownLatch(1);
        // getSharedPreferences waits on the latch, so the stored params cannot be read until
        // setUserParam below has run, or for at most 5 s.
        Context slowStorage = new ContextWrapper(app) {
            @Override
            public SharedPreferences getSharedPreferences(String name, int mode) {
                try {
                    paramSet.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return super.getSharedPreferences(name, mode);
            }
        };
        // The config is reused from the running tracker, read through its private params field.
        EventTracker.INSTANCE.initialize(slowStorage, System.getProperty("champion.events.url"),
                (SdkConfig) field("params").get(EventTracker.INSTANCE));
        EventTracker.INSTANCE.setUserParam("flowType", "b");
        paramSet.countDown();
        assertTrue(passUntil(() -> initialized() > started, 10000));
        // The param set during initialization must still be b, not replaced by what the stored
        // params held.
        assertEquals("b", ((Map<?, ?>) field("userParams").get(EventTracker.INSTANCE)).get("flowType"));
    }

    private static long initialized() {
        return ShadowLog.getLogsForTag("NovaTrack").stream().filter(l -> l.msg.equals("init success")).count();
    }

    private static Field field(String name) throws NoSuchFieldException {
        // getDeclaredField reaches private fields, and setAccessible allows get and set on
        // EventTracker.INSTANCE.
        Field field = EventTracker.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
