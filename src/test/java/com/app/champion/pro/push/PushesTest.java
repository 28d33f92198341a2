/*
 * Three tests feed FCM deliveries into the app's messaging service through fcm, wait for the
 * notification tagged serverPush with id 3548, and then follow its PendingIntents into activities
 * that the tests build themselves with Robolectric. Results are read in two ways: from the backend
 * lists reached through servers(), and by counting log lines. events counts the FA tag's "Logging
 * event" lines, and adsShown counts the interstitial's onAdShowed lines. Each tap's result is read
 * with getNextStartedActivity right after performClick, so the Intent taken is the one that click
 * started.
 */
package com.app.champion.pro.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.service.notification.StatusBarNotification;
import android.view.View;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.activities.BigPushActivity;
import com.app.champion.pro.activities.RandomActionActivity;
import com.app.champion.pro.activities.SystemActionActivity;
import com.app.champion.pro.activities.SystemConfirmActivity;

import app.prefs.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Jobs 12-14: the random push, the system push action and cloud messages. */
@RunWith(AppDriver.Runner.class)
public class PushesTest extends PushTestBase {

    /**
     * This is the action FCM delivers data messages with. fcm puts each key/value pair in as a
     * string extra, so titleText, description, uuid and action arrive as the message's data
     * fields.
     */
    private static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    /**
     * The uuid extra is the key the click is reported under: launching the contentIntent must add
     * u-14 to the backend's push clicks. A NEW_TOKEN delivery must add its token extra to the
     * pushTokens list.
     */
    @Test
    public void cloudMessageShowsItsPushAndANewTokenReachesTheBackend() throws Exception {
        fcm(RECEIVE, "titleText", "Weekly check", "description", "Your phone needs a look", "uuid", "u-14");
        // The notification is posted asynchronously, and posted returns null until it appears, so
        // the test waits before it dereferences the notification.
        passUntil(() -> posted("serverPush", 3548) != null, 20000);
        launch(intentOf(posted("serverPush", 3548).getNotification().contentIntent));
        passUntil(() -> servers().backend.pushClicks().contains("u-14"), 20000);
        assertTrue(servers().backend.pushClicks().contains("u-14"));

        fcm("com.google.firebase.messaging.NEW_TOKEN", "token", "token-14");
        passUntil(() -> servers().backend.pushTokens().contains("token-14"), 20000);
        assertTrue(servers().backend.pushTokens().contains("token-14"));
    }

    @Test
    public void randomPushOpensTheBigPushAndTheRandomAction() throws Exception {
        // These three steps open the push gates: local noon is outside the 22:00-08:00 quiet
        // hours, 16 h is past the 15 h install wait, and POST_NOTIFICATIONS is granted.
        localHour(12);
        installedHoursAgo(16);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        fcm(RECEIVE, "titleText", "-", "action", "random1");
        passUntil(() -> posted("serverPush", 3548) != null, 20000);
        StatusBarNotification push = posted("serverPush", 3548);
        assertNotNull(push);

        // The random push is opened through its fullScreenIntent, not its contentIntent, because
        // the big push screen is what that intent starts.
        ActivityController<BigPushActivity> big =
                Robolectric.buildActivity(BigPushActivity.class, intentOf(push.getNotification().fullScreenIntent)).setup();
        view(big.get(), "gradient_card_action_button").performClick();
        // Robolectric only records an activity started from a click. The test therefore builds
        // RandomActionActivity itself from the recorded Intent.
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(RandomActionActivity.class.getName(), opened.getComponent().getClassName());

        // One to four steps (the activity picks), each with an interstitial; the button goes on to
        // the next step and, after the last, closes the action.
        ActivityController<RandomActionActivity> run = Robolectric.buildActivity(RandomActionActivity.class, opened).setup();
        // The cap of five stops the loop if the activity never finishes. The final assertions then
        // require that it finished after 1 to 4 steps.
        int steps = 0;
        while (!run.get().isFinishing() && steps < 5) {
            pass(12000);
            steps++;
            // The counters are cumulative, so after the n-th pass the stepper event, the action
            // event and the shown ads must all equal n. For example, on the third turn each of
            // them reads 3.
            assertEquals(steps, events("push_random_stepper"));
            assertEquals(steps, events("action_random"));
            assertEquals("the step's ad was shown", steps, adsShown());
            assertEquals(View.VISIBLE, view(run.get(), "quality_view").getVisibility());   // the screen after the ad
            view(run.get(), "call_to_action_button").performClick();
        }
        assertTrue(run.get().isFinishing());
        assertTrue(steps >= 1 && steps <= 4);
    }

    /**
     * Only exact onAdShowed lines under the inter_issue tag count. Nothing in the test clears the
     * log, so the count grows with each step.
     */
    private static int adsShown() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("inter_issue")) {
            if (item.msg.equals("InterstitialListener: onAdShowed")) count++;
        }
        return count;
    }

    /**
     * Unlike the random push, this test sets no local hour and no install age before it expects
     * the notification.
     */
    @Test
    public void systemPushRunsItsCheckSteps() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        fcm(RECEIVE, "titleText", "System check", "action", "system1");
        passUntil(() -> posted("serverPush", 3548) != null, 20000);
        Intent tapped = intentOf(posted("serverPush", 3548).getNotification().contentIntent);
        assertEquals(SystemConfirmActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("system1", tapped.getAction());
        // A positive stored time shows that the app recorded when the system push was posted.
        assertTrue(AppPrefs.getSystemPushTime(app) > 0);

        ActivityController<SystemConfirmActivity> confirm = Robolectric.buildActivity(SystemConfirmActivity.class, tapped).setup();
        view(confirm.get(), "gradient_card_action_button").performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemActionActivity.class.getName(), opened.getComponent().getClassName());

        ActivityController<SystemActionActivity> run = Robolectric.buildActivity(SystemActionActivity.class, opened).setup();
        pass(20000);   // each step runs with an interstitial (the ad stand-in shows at once)
        assertEquals(3, events("push_droid_stepper"));   // the three steps of the chosen set
        // The action button appears once the steps are done, and clicking it must finish the
        // activity.
        View done = view(run.get(), "list_panel_action_button");
        assertEquals(View.VISIBLE, done.getVisibility());
        done.performClick();
        assertTrue(run.get().isFinishing());
    }
}
