package com.app.champion.pro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.RatingBar;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.fragments.MainScreenFragment;
import com.app.champion.pro.fragments.ResultFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 19: after a result, back on the main screen, the rate prompt shows once. */
@RunWith(AppDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RatePromptTest extends LauncherTest {

    /** A paid user's memory boost from the main screen to its result, and back. */
    private void backFromAResult() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        launchLaterRun(true);
        tap("boostCard");
        for (int i = 0; i < 30 && screen() != ResultFragment.class; i++) pass(1000);
        assertNull(shownDialog());
        controller.get().onBackPressed();
        pass(1000);
        assertEquals(MainScreenFragment.class, screen());
    }

    @Test
    public void theRatePromptShowsOnceAfterAResult() throws Exception {
        backFromAResult();
        assertTrue(logged("show_rate_dialog"));
        tap("btnIgnore");
        assertNull(shownDialog());
        assertTrue(logged("rate_dialog_later"));

        relaunch();
        assertNull(shownDialog());
    }

    /** The real Play review library finds no Play Store here and fails: five stars are thanked. */
    @Test
    public void fiveStarsWithoutThePlayStoreAreThanked() throws Exception {
        backFromAResult();
        ((RatingBar) find("ratingBar")).setRating(5);
        tap("btnRateUs");
        assertNull(shownDialog());
        assertTrue(logged("review_less_five, params=Bundle[{review_rating=5.0}]"));
        assertNotNull(ShadowToast.getLatestToast());
    }
}
