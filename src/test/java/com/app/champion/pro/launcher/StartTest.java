package com.app.champion.pro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.app.champion.pro.fragments.MainScreenFragment;
import com.app.champion.pro.fragments.ScanResultFragment;
import com.app.champion.pro.fragments.StartActionFragment;
import com.app.champion.pro.fragments.StartInvitationFragment;
import com.app.champion.pro.fragments.SubscriptionFragment;

import com.app.champion.pro.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import app.prefs.UserPrefs;

/** Job 1: a first run walks the start screens (to the subscription screen) to the main screen, a later run opens the main screen. */
@RunWith(AppDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends LauncherTest {

    @Test
    public void firstRunWalksTheStartScreensAndALaterRunOpensTheMainScreen() throws Exception {
        launch(launcherIntent());
        assertEquals(StartInvitationFragment.class, screen());
        controller.get().onBackPressed();
        assertEquals(StartInvitationFragment.class, screen());

        tap("animation_view");
        assertEquals(StartActionFragment.class, screen());
        assertFalse("no scan steps in the unpaid flow",
                controller.get().findViewById(com.app.champion.pro.R.id.textStep0).isShown());
        pass(15000);
        assertEquals(SubscriptionFragment.class, screen());
        // Back leaves the subscription screen and the offer for the main screen, which ends the first run.
        controller.get().onBackPressed();
        pass(500);
        controller.get().onBackPressed();
        pass(500);
        assertEquals(MainScreenFragment.class, screen());
        assertFalse(controller.get().isFinishing());

        relaunch();
        assertEquals(MainScreenFragment.class, screen());
    }

    @Test
    public void paidFirstRunShowsTheScanStepsAndItsResult() throws Exception {
        UserPrefs.getInstance().setPaid(true);
        launch(launcherIntent());
        tap("animation_view");
        assertTrue(find("textStep0").isShown());
        for (int i = 0; i < 40 && screen() != ScanResultFragment.class; i++) pass(250);
        assertTrue(find("wizard_text_1").isShown());
        pass(3000);
        assertEquals(SubscriptionFragment.class, screen());
    }
}
