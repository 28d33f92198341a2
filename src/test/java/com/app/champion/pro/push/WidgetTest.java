/*
 * One test opens the main screen, picks up the ForegroundService start that it requests, and runs
 * that service under Robolectric. It then inspects the untagged widget notification with id 1523
 * by inflating its RemoteViews. widget() inflates a fresh copy on each call, so icons read after
 * the boost reflect the notification as last posted. Each tap returns the activity Intent that the
 * click started. The test destroys the current activity through controller before launching that
 * Intent.
 */
package com.app.champion.pro.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.R;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.lanbelix.sdk.notifications.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** Job 10: the status-bar widget runs in the foreground, shows its sources' states and its buttons open their screens. */
@RunWith(AppDriver.Runner.class)
public class WidgetTest extends PushTestBase {

    private View widget() {
        return posted(null, 1523).getNotification().contentView.apply(app, new FrameLayout(app));
    }

    /**
     * This reads which drawable resource the ImageView was set from: widget_ram_on before the
     * boost and widget_ram_off after it.
     */
    private static int icon(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Taps a widget button; the activity it opens is started as the system would. */
    private Intent tap(int button) {
        widget().findViewById(button).performClick();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void widgetRunsInForegroundShowsItsSourcesAndOpensScreens() throws Exception {
        FirebaseRemoteConfig.getInstance().setValue("dasrc", "1");   // one run completes a feature
        try {
            app.getSharedPreferences("feature_progress_prefs", 0).edit().putBoolean("first_start_screen", false).commit();
            launch(launcherIntent());
            pass(4200);   // the main screen starts the widget after 1 s, TerraSdk 3 s later
            // The service is only recorded as started, so the test builds it from that Intent to
            // get its startForeground call.
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(ForegroundService.class.getName(), start.getComponent().getClassName());
            ForegroundService service = Robolectric.buildService(ForegroundService.class, start).create().startCommand(0, 1).get();
            assertEquals(1523, shadowOf(service).getLastForegroundNotificationId());
            assertEquals(R.drawable.widget_ram_on, icon(widget(), com.lanbelix.sdk.R.id.memory_icon));

            // The boost button must open an Intent with the action boost1. Running that screen for
            // 20000 turns the memory icon off.
            Intent boost = tap(com.lanbelix.sdk.R.id.boost_button);
            assertEquals("boost1", boost.getAction());
            controller.pause().stop().destroy();
            launch(boost);
            pass(20000);
            assertEquals(R.drawable.widget_ram_off, icon(widget(), com.lanbelix.sdk.R.id.memory_icon));

            controller.pause().stop().destroy();
            launch(tap(com.lanbelix.sdk.R.id.close_button));
            shownDialog().findViewById(android.R.id.button2).performClick();   // stop the widget
            pass(100);
            assertEquals(ForegroundService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        } finally {
            // The value is cleared in finally so that dasrc does not carry over into other tests
            // even when an assertion fails.
            FirebaseRemoteConfig.getInstance().setValue("dasrc", null);
        }
    }
}
