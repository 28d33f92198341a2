/*
 * Checks that a banned status from the backend's health check opens the replacing app's screen.
 * The custom runner Banned sets that status on the test servers before the class's tests run and
 * clears it in a finally block afterwards, so the app sees the ban from its start. The test waits
 * for the application to start an activity, checks its target and flags, then builds that activity
 * from the same intent and presses its action button.
 */
package com.app.champion.pro.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.activities.ShowNewAppActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.model.InitializationError;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Job 15: a banned status from the backend's health check opens the new app's screen. */
@RunWith(AppHealthTest.Banned.class)
public class AppHealthTest extends PushTestBase {

    /** The backend reports the app banned, with the app that replaces it, while this class runs. */
    public static class Banned extends AppDriver.Runner {
        public Banned(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        public void run(RunNotifier notifier) {
            try {
                // Sets the status to banned along with the replacing app's name, package and link.
                // JSONObject.put throws a checked JSONException, hence the try.
                servers().backend.setAppStatus(true, new JSONObject().put("iconUrl", "").put("appNameUpdate", "Champion Two")
                        .put("packageForInstall", "com.app.champion.two").put("url", "https://example.org/two"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            try {
                // finally clears the status even when a test fails, so later classes run against
                // the same servers see no ban.
                super.run(notifier);
            } finally {
                servers().backend.setAppStatus(false, null);
            }
        }
    }

    @Test
    public void bannedAppOpensTheNewAppScreen() throws Exception {
        // Waits up to 20 seconds for the app to start an activity; peeking leaves it in the queue
        // for the next line to take.
        passUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 20000);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowNewAppActivity.class.getName(), opened.getComponent().getClassName());
        // Masks the flags, so other flags set on the intent do not matter.
        assertEquals("its own task: it starts from the Application", Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // Builds the screen from the very intent the app sent and brings it through setup, so its
        // extras fill the card.
        ActivityController<ShowNewAppActivity> screen = Robolectric.buildActivity(ShowNewAppActivity.class, opened).setup();
        assertEquals("Champion Two", ((TextView) view(screen.get(), "gradient_card_title")).getText().toString());
        view(screen.get(), "gradient_card_action_button").performClick();
        // Pressing the button starts an activity on the replacing app's link.
        assertEquals("https://example.org/two", shadowOf(app).getNextStartedActivity().getDataString());
    }
}
