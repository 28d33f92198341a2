/*
 * Checks the main screen in a later run of both the unpaid and the paid flow, using LauncherTest's
 * helpers and identifying screens by the visible fragment's class. Card taps go through
 * tapAndBack, which first sleeps one real second, then checks the target screen and the return to
 * the main screen. The widget test grants the notification permission and follows the foreground
 * service through Robolectric's queues of started and stopped services, across a close-widget
 * launch and two relaunches.
 */
package com.app.champion.pro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.fragments.AlarmFragment;
import com.app.champion.pro.fragments.MainScreenFragment;
import com.app.champion.pro.fragments.ScanProgressFragment;
import com.app.champion.pro.fragments.SecurityCheckFragment;
import com.lanbelix.sdk.notifications.ForegroundService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;

import appsmanager.AppsManagerStartFragment;

/** Job 2: the main screen's cards in both flows, the fast-clean tutorial and the widget switch. */
@RunWith(AppDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends LauncherTest {

    private void tapAndBack(String card, Class<?> opens) throws InterruptedException {
        Thread.sleep(1000); // the main screen ignores a tap within a second (wall clock) of the last
        tap(card);
        assertEquals(opens, screen());
        // Back is sent straight to the activity, and pass(1000) gives the pop time to finish.
        controller.get().onBackPressed();
        pass(1000);
        assertEquals(MainScreenFragment.class, screen());
    }

    @Test
    public void unpaidCardsOpenTheirScreens() throws Exception {
        launchLaterRun(false);
        assertEquals(MainScreenFragment.class, screen());
        // In the unpaid flow neither the energy card nor the tutorial overlay is shown.
        assertFalse(controller.get().findViewById(com.app.champion.pro.R.id.energyCard).isShown());
        assertFalse(controller.get().findViewById(com.app.champion.pro.R.id.ctTutorialOverlay).isShown());
        tapAndBack("alarmCard", AlarmFragment.class);
        tapAndBack("appManagerCard", AppsManagerStartFragment.class);
        tapAndBack("boostCard", SecurityCheckFragment.class);
    }

    @Test
    public void paidUsersGetTheFastCleanTutorialOnceAndTheOptimizationCards() throws Exception {
        launchLaterRun(true);
        // The paid flow hides the alarm card and shows the fast-clean tutorial, with the boost
        // card disabled beneath it.
        assertFalse(controller.get().findViewById(com.app.champion.pro.R.id.alarmCard).isShown());
        assertTrue(find("ctTutorialOverlay").isShown());
        assertFalse(find("boostCard").isEnabled());
        tap("fastCleanAnimation");
        assertEquals(ScanProgressFragment.class, screen());

        // The tutorial shows once: after a relaunch the overlay stays hidden.
        relaunch();
        assertFalse(controller.get().findViewById(com.app.champion.pro.R.id.ctTutorialOverlay).isShown());
        tap("optimizationCard");
        assertEquals(ScanProgressFragment.class, screen());
    }

    @Test
    public void theWidgetStartsWithTheAppAndItsCloseButtonStopsIt() throws Exception {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        app.grantPermissions(Manifest.permission.POST_NOTIFICATIONS); // no permission dialogs
        launchLaterRun(false);
        // Four and a half seconds let the app start the widget's foreground service, which
        // getNextStartedService takes off the queue.
        pass(4500);
        assertEquals(ForegroundService.class.getName(), app.getNextStartedService().getComponent().getClassName());

        controller.pause().stop().destroy();
        launch(actionIntent(new String[] {"start", "close_widget", "widget"}));
        pass(4500);
        // Drops any service this launch started, so the check after the relaunch sees only new
        // starts.
        app.clearStartedServices();
        // The negative button closes the widget, which stops the service and logs widget_closed.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(ForegroundService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
        assertTrue(logged("widget_closed"));

        relaunch();
        pass(4500);
        // With the widget closed, a relaunch starts no service until the dialog's positive button
        // is pressed.
        assertEquals(null, app.getNextStartedService());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        pass(3500);
        assertEquals(ForegroundService.class.getName(), app.getNextStartedService().getComponent().getClassName());
    }
}
