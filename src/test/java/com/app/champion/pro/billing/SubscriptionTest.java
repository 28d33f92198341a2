package com.app.champion.pro.billing;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.widget.Checkable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.app.champion.pro.AppDriver;
import com.app.champion.pro.fragments.MainScreenFragment;
import com.app.champion.pro.fragments.PremiumOfferFragment;
import com.app.champion.pro.fragments.SubscriptionFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import NorlaRen.StepConfig;
import app.feature.progress.FeatureProgressStore;

/** Job 9 (subscription and offer) and job 21's "premium users see no ads". */
@RunWith(AppDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SubscriptionTest extends AppDriver {
    private final Context app = RuntimeEnvironment.getApplication();

    /** A first run from the launcher: the start screens lead, past their result, to the subscription screen. */
    private void openSubscription() throws InterruptedException {
        FeatureProgressStore.INSTANCE.setFirstStartScreen(app, true);
        launch(launcherIntent());
        pass(1000);
        find("animation_view").performClick();
        assertTrue(passUntil(() -> shown() instanceof SubscriptionFragment, 60000));
    }

    /** Each test is a process of its own: what App.onCreate creates once per process is let go. */
    private Fragment shown() {
        for (Fragment f : controller.get().getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) return f;
        }
        return null;
    }

    private boolean checked(String id) {
        return ((Checkable) find(id)).isChecked();
    }

    private long adLoads() {
        return ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.contains("load_inter_success")).count();
    }

    private long purchaseRequests() {
        return servers().backend.received().stream().filter(r -> r.path.startsWith("/purchases/")).count();
    }

    @Test
    public void startLeadsToSubscriptionWithStorePricesThenOfferThenMainScreen() throws Exception {
        long before = purchaseRequests();
        openSubscription();
        assertTrue("an unpaid user's interstitial loads", adLoads() > 0);
        // The prices the screens' callback receives (the hidden formats that show them are empty).
        HashMap<String, String> prices = new HashMap<>();
        controller.get().getAdPresenter().setProductsCallback(prices::putAll);
        assertTrue(prices.get("weekly").contains("4.99"));
        assertTrue(prices.get("yearly").contains("29.99"));
        assertTrue(prices.get("one_time_offer").contains("19.99"));

        assertTrue(checked("selection_yearly") && !checked("selection_weekly"));
        find("week_plan").performClick();
        assertTrue(checked("selection_weekly") && !checked("selection_yearly"));
        find("start_trial_button").performClick();
        pass(1000);
        assertNull("the purchase flow starts", ShadowToast.getLatestToast());
        assertTrue(shown() instanceof SubscriptionFragment);
        assertFalse(new StepConfig(app).isPremium());
        assertEquals(before, purchaseRequests());

        // The start's interstitial was shown in this session: closing opens the offer.
        find("close_button").performClick();
        pass(1500);
        assertTrue(shown() instanceof PremiumOfferFragment);
        assertTrue(((TextView) find("countdown_text")).getText().toString().startsWith("11:59:5"));
        find("subscribe_button").performClick();
        pass(1000);
        assertNull(ShadowToast.getLatestToast());
        assertFalse(new StepConfig(app).isPremium());
        find("close_icon").performClick();
        pass(300);
        assertTrue(shown() instanceof MainScreenFragment);

        // The 12-hour window counts from the stored start (wall time), also when the offer opens
        // again: 5 s are left of it.
        app.getSharedPreferences("timer_prefs", Context.MODE_PRIVATE).edit().putLong("offer_timer_start_time",
                System.currentTimeMillis() - TimeUnit.HOURS.toMillis(12) + 5000).commit();
        controller.get().postNavigateToOffer();
        pass(100);
        String left = ((TextView) find("countdown_text")).getText().toString();
        assertTrue(left, left.matches("00:0[0-5]"));
        pass(6000);
        String last = ((TextView) find("countdown_text")).getText().toString();
        pass(2000);
        assertEquals("the countdown has ended", last, ((TextView) find("countdown_text")).getText().toString());
        assertTrue(last, last.matches("00:0[01]"));
    }

    @Test
    public void purchaseMakesPremiumRegistersAndChecksTokenLeavesAndStopsAds() throws Exception {
        app.getSharedPreferences("source_prefs", Context.MODE_PRIVATE).edit().putString("cnv_id_string", "cnv-9").commit();
        openSubscription();
        assertTrue("an unpaid user's interstitial loads", adLoads() > 0);
        BillingClient.addTestPurchase(app, "yearly");
        pass(3000);
        assertTrue(shown() instanceof MainScreenFragment);
        assertTrue(new StepConfig(app).isPremium());
        // Its token was registered, and checked, with the backend.
        assertTrue(servers().backend.received().stream().anyMatch(r -> r.path.equals("/purchases/check")
                && r.body.contains("cnv-9") && servers().backend.purchaseTokens().stream().anyMatch(r.body::contains)));

        // A first run again (the app installed anew): billing still holds the purchase.
        controller.pause().stop().destroy();
        ShadowLog.clear();
        openSubscription();
        assertEquals("a premium user's ads load no more", 0, adLoads());
        assertTrue(new StepConfig(app).isPremium());
        // A premium user sees the active plan whatever is tapped, and the button manages it.
        find("week_plan").performClick();
        assertTrue(checked("selection_yearly") && !checked("selection_weekly"));
        find("start_trial_button").performClick();
        assertTrue(shadowOf(controller.get()).getNextStartedActivity().getDataString().contains("sku=yearly"));
        // No offer for a premium user.
        find("close_button").performClick();
        pass(300);
        assertTrue(shown() instanceof MainScreenFragment);
    }
}
