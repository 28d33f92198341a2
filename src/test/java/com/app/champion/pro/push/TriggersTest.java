/*
 * The tests send battery, charger and package broadcasts to the application and then read the
 * notifications tagged triggerPush. Id 405 holds the battery and charger notices and id 505 the
 * install notice, and each test also reads the DEVICE_EVENT extra of their content intents. Each
 * broadcast is followed by pass(100) so the receivers can run before the check. localHour fixes
 * the local hour through the default time zone, and installedHoursAgo backdates the stored install
 * time. The tests change both between broadcasts to show a notice held back and then posted.
 */
package com.app.champion.pro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.BatteryManager;
import android.service.notification.StatusBarNotification;

import app.analytics.TerraSdk;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.activities.BigPushActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 11: battery levels, the charger and app installs/removals post their notices within the push gates. */
@RunWith(AppDriver.Runner.class)
public class TriggersTest extends PushTestBase {

    /**
     * The broadcast is sticky, so the intent stays registered as the current battery state as well
     * as being delivered. With a scale of 100, the level equals the percentage: 25 means 25%.
     */
    private void battery(int percent) throws InterruptedException {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent).putExtra(BatteryManager.EXTRA_SCALE, 100));
        pass(100);
    }

    private void send(String action) throws InterruptedException {
        app.sendBroadcast(new Intent(action));
        pass(100);
    }

    /**
     * This returns null when no triggerPush notice with that id is active. An assertEquals on the
     * result therefore also checks that the notice was posted.
     */
    private String deviceEvent(int id) {
        StatusBarNotification n = posted("triggerPush", id);
        return n == null ? null : intentOf(n.getNotification().contentIntent).getStringExtra("DEVICE_EVENT");
    }

    @Test
    public void batteryAndPackagesPostTheirNotices() throws Exception {
        localHour(12);
        installedHoursAgo(16);
        battery(25);
        // A level of 25% must yield the event BATTERY_LOW30 and log one thirty_low_battery event.
        assertEquals("BATTERY_LOW30", deviceEvent(405));
        assertEquals(1, events("activity__thirty_low_battery_push"));
        // Its full-screen big push opens the battery screen.
        ActivityController<BigPushActivity> big = Robolectric.buildActivity(BigPushActivity.class,
                intentOf(posted("triggerPush", 405).getNotification().fullScreenIntent)).setup();
        view(big.get(), "gradient_card_action_button").performClick();
        assertEquals("battery1", shadowOf(app).getNextStartedActivity().getAction());

        // The package: URI names the affected package. The install notice's content intent carries
        // the action dangerous_app.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        pass(100);
        StatusBarNotification installed = posted("triggerPush", 505);
        assertEquals("dangerous_app", intentOf(installed.getNotification().contentIntent).getAction());

        // The removal notice is checked only by count: one more active notification than before,
        // and one activity_uninstall_push event.
        int before = activeCount();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.game")));
        pass(100);
        assertEquals(before + 1, activeCount());
        assertEquals(1, events("activity_uninstall_push"));
    }

    @Test
    public void lowBatteryAndChargerKeepTheirOwnNoticesAndGates() throws Exception {
        installedHoursAgo(16);
        // At 23:00 the 20% level falls in quiet hours, so id 405 stays empty. The next step moves
        // the clock back to noon.
        localHour(23);
        battery(20);
        assertNull("quiet hours", posted("triggerPush", 405));

        localHour(12);
        // The charger notice reuses id 405, this time with DEVICE_CONNECTED.
        send(Intent.ACTION_POWER_CONNECTED);
        assertEquals("DEVICE_CONNECTED", deviceEvent(405));
        assertEquals(1, events("activity_charging_push"));

        send(Intent.ACTION_BATTERY_LOW);   // a trigger push was shown just now
        assertEquals(1, events("push_sent"));
    }

    @Test
    public void lowBatteryPostsItsNoticeOnlyAfterTheInstallGate() throws Exception {
        localHour(12);
        // Three hours is inside the install wait, so nothing posts. After the install time is
        // backdated to 16 h, the same broadcast posts BATTERY_LOW20.
        installedHoursAgo(3);
        send(Intent.ACTION_BATTERY_LOW);
        assertNull("installed 3 h ago", posted("triggerPush", 405));
        installedHoursAgo(16);
        send(Intent.ACTION_BATTERY_LOW);
        assertEquals("BATTERY_LOW20", deviceEvent(405));
        assertNotNull(posted("triggerPush", 405));
    }

    /** Two apps removed in turn: each stacked notice opens with its own notifyID. */
    @Test
    public void eachStackedUninstallNoticeOpensWithItsOwnExtras() throws Exception {
        localHour(12);
        installedHoursAgo(16);
        // Each removal is its own broadcast followed by a pass, so two separate notices stack up.
        for (String removed : new String[] {"com.example.one", "com.example.two"}) {
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + removed)));
            pass(100);
        }
        int uninstalls = 0;
        for (StatusBarNotification n : app.getSystemService(android.app.NotificationManager.class).getActiveNotifications()) {
            Intent open = intentOf(n.getNotification().contentIntent);
            // Any active notice whose open intent lacks DEVICE_EVENT APP_UNINSTALL, such as the
            // widget, is skipped.
            if (!"APP_UNINSTALL".equals(open.getStringExtra("DEVICE_EVENT"))) continue;
            // Both the open intent and the activity started by the layout's button must carry the
            // notification's own id as notifyID, so two stacked notices never share an id.
            assertEquals(n.getId(), open.getIntExtra("notifyID", 0));
            // The RemoteViews layout is inflated into a throwaway FrameLayout so its button can be
            // clicked as a user would. The button id comes from the SDK's settings provider.
            android.view.View shown = n.getNotification().contentView.apply(app, new android.widget.FrameLayout(app));
            shown.findViewById(TerraSdk.getInstance().getSettingsProvider().getButtonViewId()).performClick();
            assertEquals(n.getId(), shadowOf(app).getNextStartedActivity().getIntExtra("notifyID", 0));
            uninstalls++;
        }
        // Exactly two uninstall notices must be seen, one for each removed package.
        assertEquals(2, uninstalls);
    }
}
