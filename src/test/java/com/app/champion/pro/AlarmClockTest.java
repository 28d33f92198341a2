/*
 * Drives the alarm-clock feature end to end through Robolectric. Tests either seed alarms in
 * storage or create them on the list screen, then check three places for the app's state: the
 * list's rows, the JSON array stored under "alarms_list" in "alarm_prefs", and the alarms
 * scheduled on the shadow AlarmManager, matched by the "alarmId" extra of their PendingIntent.
 * fire() simulates the alarm time by firing the scheduled alarm and then running each
 * AlarmClockService start the app queued. ring() also opens AlarmClockActivity from the posted
 * notification's full-screen intent. The setup sets the default zone to UTC, which assertNextAt's
 * HH:mm check relies on.
 */
package com.app.champion.pro;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.champion.pro.activities.AlarmClockActivity;
import com.lanbelix.sdk.business.alarm_clock.AlarmClockService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Date;
import java.util.TimeZone;

/** Job 7, the alarm clock: from the main screen (unpaid flow), list, add, edit, toggle, delete, ring, snooze, stop. */
@RunWith(AppDriver.Runner.class)
public class AlarmClockTest extends AppDriver {

    /**
     * 86,400,000 ms. It is the shift expected when a past alarm is switched on, and the furthest
     * ahead an armed alarm may lie.
     */
    private static final long DAY = 24 * 3600_000L;
    private Application app;
    /**
     * Read for what is scheduled and used to fire alarms, since no real time passes.
     */
    private ShadowAlarmManager alarms;
    /**
     * Its shadow is looked up on each check with tag "10214" and id 4141, the pair the ringing
     * alarm's notification is expected to use.
     */
    private NotificationManager notifications;

    @Before
    public void laterRun() {
        // Without this, the HH:mm text assertNextAt formats from a trigger time would depend on
        // the host machine's zone.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the flag is stored before any launch in the test reads
        // it.
        app.getSharedPreferences("feature_progress_prefs", Context.MODE_PRIVATE).edit().putBoolean("first_start_screen", false).commit();
        // Granted for every test; the settings test denies it again to reach that path.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void addedAlarmRingsSnoozesTenMinutesAndStopsWhenSwiped() throws Exception {
        // The launcher intent opens the main screen, and its alarm card leads to the list.
        launch(launcherIntent());
        find("alarmCard").performClick();
        pass(200);
        find("addAlarmButton").performClick();
        pass(200);
        pickTime(7, 30);
        find("btn_ok_string").performClick();
        pass(200);
        assertEquals(1, list().getAdapter().getItemCount());
        assertEquals("07:30", label(0));
        // The app assigns the id; the test reads it back from storage to find the matching
        // scheduled alarm.
        long id = stored(0).getLong("id");
        assertNextAt("07:30", armedAt(id));

        ActivityController<AlarmClockActivity> screen = ring(id);
        // Captured just before the snooze tap, so the re-armed time can be compared against it.
        long snoozed = System.currentTimeMillis();
        screen.get().findViewById(R.id.action_button).performClick();
        runAlarmService();
        assertTrue(screen.get().isFinishing());
        assertNull(shadowOf(notifications).getNotification("10214", 4141));
        // 600,000 ms is ten minutes; the 5,000 ms tolerance covers real time that passes between
        // capture and arming.
        assertEquals(snoozed + 600_000, armedAt(id), 5_000);

        screen = ring(id);
        // Sending the delete intent is what swiping the notification away does; it must stop the
        // ringing and close the screen.
        shadowOf(notifications).getNotification("10214", 4141).deleteIntent.send();
        pass(100);
        assertNull(shadowOf(notifications).getNotification("10214", 4141));
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void editedAlarmRingsAtItsNewTimeUntilStoppedAndDeleteDisarmsIt() throws Exception {
        seed(42, System.currentTimeMillis() + 3600_000, true);
        // words[1] "alarm1" becomes the intent's action, and "widget" adds the fromWidget extra,
        // so the list opens without going through the card.
        launch(actionIntent(new String[] {"start", "alarm1", "widget"}));
        // Tapping a row opens the editor for that alarm.
        row(0).performClick();
        pass(200);
        pickTime(21, 5);
        find("btn_ok_string").performClick();
        pass(200);
        assertEquals("21:05", label(0));
        assertNextAt("21:05", armedAt(42));

        ActivityController<AlarmClockActivity> screen = ring(42);
        // The stop button; after it the alarm is left switched off, as the bell check below shows.
        screen.get().findViewById(R.id.button_row_title_text).performClick();
        pass(600);
        assertTrue(screen.get().isFinishing());
        assertNull(shadowOf(notifications).getNotification("10214", 4141));
        assertEquals(R.drawable.bell_unselected, bell(0));

        row(0).performClick();
        pass(200);
        find("btn_delete").performClick();
        pass(200);
        assertEquals(0, list().getAdapter().getItemCount());
        assertEquals(0, storedAlarms().length());
        // -1 is armedAt's value when no scheduled alarm carries id 42.
        assertEquals(-1, armedAt(42));
    }

    @Test
    public void switchingAPastAlarmOnMovesItADayOnAndSwitchingItOffSilencesIt() throws Exception {
        // One hour ago; the alarm is stored switched off.
        long past = System.currentTimeMillis() - 3600_000;
        seed(7, past, false);
        launch(actionIntent(new String[] {"start", "alarm1", "widget"}));
        assertEquals(R.drawable.bell_unselected, bell(0));

        row(0).findViewById(R.id.single_toggle_button).performClick();
        pass(100);
        assertEquals(R.drawable.bell_selected, bell(0));
        // Switching on moves the time by exactly one day. For example, an alarm one hour in the
        // past becomes 23 hours ahead, and it is armed at that same moment.
        assertEquals(past + DAY, stored(0).getLong("time"));
        assertEquals(past + DAY, armedAt(7));

        row(0).findViewById(R.id.single_toggle_button).performClick();
        pass(100);
        assertEquals(R.drawable.bell_unselected, bell(0));
        // Switching off is persisted, not only drawn.
        assertFalse(stored(0).getBoolean("enabled"));
        // Firing id 7 after it was switched off must post no ringing notification.
        fire(7);
        assertNull(shadowOf(notifications).getNotification("10214", 4141));
    }

    @Test
    public void addWithoutNotificationPermissionOnlyOffersTheSettings() throws Exception {
        // Overrides the grant made in setup.
        shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS);
        launch(actionIntent(new String[] {"start", "alarm1", "widget"}));
        find("addAlarmButton").performClick();
        pass(200);
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(200);
        Intent settings = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings screen opened is this app's details page, addressed by a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(find("addAlarmButton").isShown());
        // Nothing is added while the permission is missing.
        assertEquals(0, storedAlarms().length());
    }

    /** Each test is a process of its own: what App.onCreate creates once per process is let go. */
    private void seed(long id, long time, boolean enabled) throws Exception {
        // The alarm is serialised to a string first, so the stored array holds a string element
        // rather than a nested object. stored() therefore re-parses each element.
        String alarm = new JSONObject().put("id", id).put("time", time).put("enabled", enabled).toString();
        // Replaces any stored list with exactly one alarm.
        app.getSharedPreferences("alarm_prefs", 0).edit().putString("alarms_list", new JSONArray().put(alarm).toString()).commit();
    }

    private JSONArray storedAlarms() throws Exception {
        // The "[]" default yields an empty array when nothing was ever saved, so a length of 0 is
        // checked the same way either way.
        return new JSONArray(app.getSharedPreferences("alarm_prefs", 0).getString("alarms_list", "[]"));
    }

    private JSONObject stored(int index) throws Exception {
        // Reads element index as text and parses it as an object; an index past the end throws.
        return new JSONObject(storedAlarms().getString(index));
    }

    private void pickTime(int hour, int minute) throws Exception {
        // Opens the time dialog; find() then searches that dialog before the activity.
        find("alarm_time").performClick();
        pass(100);
        ((NumberPicker) find("timepicker_hours")).setValue(hour);
        ((NumberPicker) find("timepicker_minutes")).setValue(minute);
        ((AlertDialog) shownDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pass(100);
        // The field must show zero-padded values, so (7, 30) reads "07:30".
        assertEquals(String.format("%02d:%02d", hour, minute), ((TextView) find("alarm_time")).getText().toString());
    }

    private RecyclerView list() {
        return (RecyclerView) find("recycler_alarms");
    }

    private View row(int position) {
        // Child views are in layout order, which matches adapter positions only while the list is
        // unscrolled. The tests use row 0 of a one-alarm list.
        return list().getChildAt(position);
    }

    private String label(int position) {
        return ((TextView) row(position).findViewById(R.id.labelView)).getText().toString();
    }

    private int bell(int position) {
        // The resource id the icon's drawable was created from, compared against bell_selected or
        // bell_unselected.
        return shadowOf(((ImageView) row(position).findViewById(R.id.iconView)).getDrawable()).getCreatedFromResId();
    }

    /** The alarm is armed for the next time the clock shows hhmm (UTC). */
    private void assertNextAt(String hhmm, long at) {
        // Formats in the default zone, which setup set to UTC.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        assertEquals(hhmm, format.format(new Date(at)));
        // The time must lie strictly after now and at most a day ahead, so it is the next
        // occurrence of hhmm, not a later one.
        assertTrue(at > System.currentTimeMillis() && at <= System.currentTimeMillis() + DAY);
    }

    private ScheduledAlarm entry(long id) {
        for (ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms without a PendingIntent are skipped. A missing extra reads as 0, and the
            // first match wins.
            if (alarm.operation != null && shadowOf(alarm.operation).getSavedIntent().getLongExtra("alarmId", 0) == id) return alarm;
        }
        return null;
    }

    private long armedAt(long id) {
        ScheduledAlarm alarm = entry(id);
        // -1 means nothing scheduled carries this id.
        return alarm == null ? -1 : alarm.getTriggerAtMs();
    }

    /** The device at the alarm's time: AlarmManager sends its broadcast, the started service runs. */
    private void fire(long id) throws Exception {
        // Delivers the scheduled PendingIntent.
        alarms.fireAlarm(entry(id));
        // Lets the broadcast receiver run on the main looper before the queued services are
        // drained.
        pass(100);
        runAlarmService();
    }

    /** The alarm rings: its notification is posted and its full-screen intent opens the alarm screen. */
    private ActivityController<AlarmClockActivity> ring(long id) throws Exception {
        fire(id);
        // Fails the calling test at once if the alarm did not post its notification.
        Notification shown = shadowOf(notifications).getNotification("10214", 4141);
        assertNotNull(shown);
        Intent screen = shadowOf(shown.fullScreenIntent).getSavedIntent();
        // setup() takes the screen through create, start and resume with the intent the
        // notification would launch.
        return Robolectric.buildActivity(AlarmClockActivity.class, screen).setup();
    }

    private void runAlarmService() {
        // Drains every queued service start until none is left. Starts of other services are
        // consumed and dropped.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            if (started.getComponent().getClassName().equals(AlarmClockService.class.getName()))
                Robolectric.buildService(AlarmClockService.class, started).create().startCommand(0, 1);
        }
    }

    /** The time picker opened a second time shows its pickers in the new dialog. */
    @Test
    public void timePickerShowsAgainAfterItWasClosed() throws Exception {
        launch(actionIntent(new String[] {"start", "alarm1", "widget"}));
        // Built directly on the launched activity, so find() sees the pickers of whichever dialog
        // is shown last.
        app.features.TimePickerDialog picker = new app.features.TimePickerDialog(controller.get());
        picker.build("", 7, 30, null, null);
        picker.show();
        picker.dismiss();
        // Builds and shows the same picker a second time; the hours picker must then hold 21, not
        // the first dialog's 7 or nothing.
        picker.build("", 21, 5, null, null);
        picker.show();
        pass(100);
        assertEquals(21, ((NumberPicker) find("timepicker_hours")).getValue());
    }

    /** A stored entry that is no alarm is passed over; the alarms after it stay listed and stored. */
    @Test
    public void alarmsAfterAMalformedStoredEntryStay() throws Exception {
        String alarm = new JSONObject().put("id", 8).put("time", System.currentTimeMillis() + 3600_000).put("enabled", false).toString();
        // The first element is the unparsable string "{", followed by a valid alarm with id 8.
        app.getSharedPreferences("alarm_prefs", 0).edit().putString("alarms_list", new JSONArray().put("{").put(alarm).toString()).commit();
        launch(actionIntent(new String[] {"start", "alarm1", "widget"}));
        // Only the valid alarm is listed.
        assertEquals(1, list().getAdapter().getItemCount());
        row(0).findViewById(R.id.single_toggle_button).performClick();
        pass(100);
        // After the toggle is saved, index 0 holds alarm 8, so the unparsable entry is not written
        // back ahead of it.
        assertEquals(8, stored(0).getLong("id"));
        assertTrue(stored(0).getBoolean("enabled"));
    }

    @Test
    public void switchingAFutureAlarmOnArmsIt() throws Exception {
        // One hour ahead, so switching on needs no day shift, unlike a past alarm.
        long later = System.currentTimeMillis() + 3600_000;
        seed(8, later, false);
        launch(actionIntent(new String[] {"start", "alarm1", "widget"}));
        row(0).findViewById(R.id.single_toggle_button).performClick();
        pass(100);
        // Armed at exactly the stored time.
        assertEquals(later, armedAt(8));
    }

    @Test
    public void closedListStopsListening() throws Exception {
        launch(launcherIntent());
        // Snapshot of receivers already registered in this process, which may include earlier
        // tests' receivers, so only the new one is compared.
        List<Object> before = listeners("alarm_update_list");
        find("alarmCard").performClick();
        pass(200);
        List<Object> added = listeners("alarm_update_list");
        added.removeAll(before);
        // Opening the list registers exactly one receiver for list updates.
        assertEquals(1, added.size());
        controller.get().onBackPressed();
        pass(3000);   // the list's view goes when its exit transition has run
        assertFalse(listeners("alarm_update_list").contains(added.get(0)));
    }

    @Test
    public void closedAlarmScreenNoLongerActsOnStop() throws Exception {
        Bundle data = new Bundle();
        data.putString("icon_big", "bell_selected");
        data.putInt("notifyId", 4242);
        // The screen is given notification id 4242 and then fully destroyed before any stop
        // broadcast.
        Robolectric.buildActivity(AlarmClockActivity.class, new Intent(app, AlarmClockActivity.class).putExtra("data", data))
                .setup().pause().stop().destroy();
        // Posted with the same tag and id 4242 after the screen is gone.
        notifications.notify("10214", 4242, new Notification.Builder(app, "alarm").setSmallIcon(R.drawable.bell_selected).build());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("alarm_stop"));
        pass(100);
        // The notification survives, so the destroyed screen no longer reacts to "alarm_stop".
        assertNotNull(shadowOf(notifications).getNotification("10214", 4242));
    }

    /** The receivers registered with the process's local broadcasts for the action (earlier tests' too). */
    private List<Object> listeners(String action) throws Exception {
        // LocalBroadcastManager's private action-to-receivers map, read by reflection.
        Field actions = LocalBroadcastManager.class.getDeclaredField("mActions");
        actions.setAccessible(true);
        List<?> receivers = ((Map<String, List<?>>) actions.get(LocalBroadcastManager.getInstance(app))).get(action);
        // A copy, so later registrations do not change the snapshot; an action never registered
        // gives an empty list.
        return receivers == null ? new ArrayList<>() : new ArrayList<>(receivers);
    }
}
