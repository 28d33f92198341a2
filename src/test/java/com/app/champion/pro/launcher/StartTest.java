/*
 * Walks the start screens of a first run and checks their parts under Robolectric. The flow tests
 * launch from the launcher intent, tap the start animation and pass simulated time, identifying
 * each step by the visible fragment's class. The paid flag in UserPrefs decides whether scan steps
 * and a scan result come before the subscription screen. The premium test hooks fragment lifecycle
 * callbacks to capture the scan fragment, then reads its private tickHandler by reflection. Two
 * tests drive TypeWriterView directly, and the last seeds the used-advice preferences before
 * launching.
 */
package com.app.champion.pro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.app.champion.pro.fragments.MainScreenFragment;
import com.app.champion.pro.fragments.ScanResultFragment;
import com.app.champion.pro.fragments.StartActionFragment;
import com.app.champion.pro.fragments.StartInvitationFragment;
import com.app.champion.pro.fragments.SubscriptionFragment;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.utils.TypeWriterView;
import com.android.billingclient.api.BillingClient;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import NorlaRen.StepConfig;
import app.prefs.AppPrefs;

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
        // Back on the invitation screen does nothing; it stays on top.
        assertEquals(StartInvitationFragment.class, screen());

        tap("animation_view");
        assertEquals(StartActionFragment.class, screen());
        assertFalse("no scan steps in the unpaid flow",
                controller.get().findViewById(com.app.champion.pro.R.id.textStep0).isShown());
        // Fifteen seconds of simulated time let the unpaid start step finish and open the
        // subscription screen.
        pass(15000);
        assertEquals(SubscriptionFragment.class, screen());
        // Back leaves the subscription screen and the offer for the main screen, which ends the first run.
        controller.get().onBackPressed();
        pass(500);
        controller.get().onBackPressed();
        pass(500);
        assertEquals(MainScreenFragment.class, screen());
        // The activity stays alive on the main screen rather than finishing.
        assertFalse(controller.get().isFinishing());

        // A later run skips the start screens.
        relaunch();
        assertEquals(MainScreenFragment.class, screen());
    }

    @Test
    public void paidFirstRunShowsTheScanStepsAndItsResult() throws Exception {
        UserPrefs.getInstance().setPaid(true);
        launch(launcherIntent());
        tap("animation_view");
        assertTrue(find("textStep0").isShown());
        // Polls up to 40 times at 250 ms, 10 seconds in all, for the scan result.
        for (int i = 0; i < 40 && screen() != ScanResultFragment.class; i++) pass(250);
        assertTrue(find("wizard_text_1").isShown());
        pass(3000);
        assertEquals(SubscriptionFragment.class, screen());
    }

    /** A premium user's start moves on at once; the scan's advices, due a second later, start no ticker. */
    @Test
    public void startLeftBeforeItsAdvicesStartsNoTicker() throws Exception {
        // The remote config value, a test purchase of "yearly" and the premium flag in StepConfig
        // together make this start a premium user's.
        FirebaseRemoteConfig.getInstance().setValue("tbrc", "1");
        BillingClient.addTestPurchase(RuntimeEnvironment.getApplication(), "yearly");
        new StepConfig(RuntimeEnvironment.getApplication()).setPremium(true);
        launch(launcherIntent());
        Fragment[] scan = new Fragment[1];
        // Registered before the tap, so the StartActionFragment is captured as its view is
        // created; false leaves out fragments of child managers.
        controller.get().getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(FragmentManager fm, Fragment f, View v, Bundle state) {
                if (f instanceof StartActionFragment) scan[0] = f;
            }
        }, false);
        find("animation_view").performClick();
        pass(2000);
        assertNotNull(scan[0]);
        // A null view means the scan's view was destroyed within the two seconds, before its
        // advices were due.
        assertNull("the scan has closed", scan[0].getView());
        // Reflection reads the private tickHandler field, and null means no ticker was ever set
        // up.
        Field ticker = StartActionFragment.class.getDeclaredField("tickHandler");
        ticker.setAccessible(true);
        assertNull(ticker.get(scan[0]));
    }

    @Test
    public void typewriterShowsTheHashAfterABackslashAsItsIcon() throws Exception {
        TypeWriterView view = new TypeWriterView(RuntimeEnvironment.getApplication(), null);
        // In Java source "a\\#b" is the four characters a, backslash, # and b. The backslash is
        // dropped, leaving "a#b" with an ImageSpan on the '#' at index 1.
        view.startAnimation("a\\#b");
        pass(500);
        assertEquals("a#b", view.getText().toString());
        // getSpans over 0 to 3 covers the whole text, and the first ImageSpan must start at 1.
        assertEquals(1, ((Spanned) view.getText()).getSpanStart(((Spanned) view.getText()).getSpans(0, 3, ImageSpan.class)[0]));
    }

    @Test
    public void typewriterRestartedBeforeLayoutKeepsTheNewText() throws Exception {
        TypeWriterView view = new TypeWriterView(RuntimeEnvironment.getApplication(), null);
        // Two starts before any layout, where the second must replace the first.
        view.startAnimation("first");
        view.startAnimation("second");
        // Two layout passes after both starts must not bring the first text back. trim ignores any
        // spaces around the text.
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        view.getViewTreeObserver().dispatchOnGlobalLayout();
        pass(500);
        assertEquals("second", view.getText().toString().trim());
    }

    /** A used-advice list longer than this language's advices (all of them used) starts the cycle anew. */
    @Test
    public void usedAdvicesFromALongerListStartANewCycle() throws Exception {
        FirebaseRemoteConfig.getInstance().setValue("tbrc", "1");
        android.content.Context context = RuntimeEnvironment.getApplication();
        org.json.JSONArray used = new org.json.JSONArray();
        // The loop stores indexes 0 through length, one more than the language has advices: with
        // 10 advices it stores 0 to 10, eleven entries.
        for (int i = 0; i <= ((com.app.champion.pro.App) context).getStringArray("advices_array").length; i++) used.put(i);
        AppPrefs.setUsedAdviceIndexes(context, used.toString());
        AppPrefs.setAdviceStep(context, 1);   // the next advice is no icon hint
        launch(launcherIntent());
        tap("animation_view");
        pass(1500);
        // Once one advice is shown, the list has been cleared and started again, so it holds a
        // single index.
        assertEquals(1, new org.json.JSONArray(AppPrefs.getUsedAdviceIndexes(context)).length());
    }
}
