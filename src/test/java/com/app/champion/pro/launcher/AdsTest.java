/*
 * Exercises the app's ads under Robolectric with native graphics, checking them mostly through the
 * analytics lines that LauncherTest.events reads from the FA log tag. One test follows the first
 * run's scan to the subscription screen and checks the order of the interstitial's show, shown and
 * paid-impression events. Others reach the native and banner managers through the activity's ads
 * manager and drive preload, show and destroy directly, counting the views handed to the callback.
 * The last builds a local subclass of the full-screen controller, collects its action flow on an
 * unconfined coroutine, and attaches it to the activity's lifecycle before raising one action.
 */
package com.app.champion.pro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.fragments.OptimizationStepFragment;
import com.app.champion.pro.fragments.SubscriptionFragment;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.lanbelix.ads.common.fullscreen.FullScreenCoreImpl;
import com.lanbelix.sdk.ads.BannerAdManager;
import com.lanbelix.sdk.ads.NativeAdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import actions.Action;
import kotlin.Unit;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.Job;

/** Job 21: ads through AdManager on the AppLovin stand-in, their revenue reported. */
@RunWith(AppDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest extends LauncherTest {

    @Test
    public void theStartScanShowsTheAfterStartInterstitialAndReportsItsRevenue() throws Exception {
        launch(launcherIntent());
        tap("animation_view");
        // Fifteen seconds of simulated time let the start scan finish and the interstitial play
        // before the subscription screen opens.
        pass(15000);
        assertEquals(SubscriptionFragment.class, screen());
        List<String> events = events();
        // indexOf needs the exact logged text, so the bundle keys and their order must match what
        // the app logs. A miss gives -1, which fails the order check below.
        int asked = events.indexOf("ad_inter_show, params=Bundle[{adUnitId=ad_unit_placeholder_app_open, adUnitKey=afterStart}]");
        int shown = events.indexOf("ad_inter_shown, params=Bundle[{adUnit=ad_unit_placeholder_app_open, adUnitKey=afterStart}]");
        int paid = -1;
        // Keeps the last matching paid impression, so the check below needs the latest one to come
        // after the shown event.
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).startsWith("paid_ad_impression") && events.get(i).contains("adUnitKey=afterStart")
                    && events.get(i).contains("currency=USD")) paid = i;
        }
        // The full event list is the failure message, so a failed order shows what was actually
        // logged.
        assertTrue(events.toString(), 0 <= asked && asked < shown && shown < paid);
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream().anyMatch(item -> item.msg.startsWith("ad revenue")));
    }

    @Test
    public void aWidgetStepShowsANativeAd() throws Exception {
        laterRun(true);
        launch(actionIntent(new String[] {"start", "boost1", "widget"}));
        // Waits up to 30 seconds, in one-second steps, for the widget's boost step to open.
        for (int i = 0; i < 30 && screen() != OptimizationStepFragment.class; i++) pass(1000);
        ViewGroup banner = (ViewGroup) find("banner");
        // The native ad view is expected as the banner container's last child, after any views it
        // already holds.
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof MaxNativeAdView);
        assertTrue(logged("applovin_native_shown"));
    }

    @Test
    public void aPreloadedNativeAdReportsItsWaitAndADestroyedOneIsNotHandedOut() throws Exception {
        launchLaterRun(true);
        NativeAdManager ads = controller.get().getAdsManager().getNativeAdManager();
        ads.preload();
        long asked = System.currentTimeMillis();   // the ad's clock: real time
        pass(1000);
        // The wait is measured in real time across pass(1000), so the reported wait must be at
        // least this long.
        long waited = System.currentTimeMillis() - asked;
        List<View> views = new ArrayList<>();
        ads.showAd(views::add, null);
        String shown = events().stream().filter(e -> e.startsWith("applovin_native_shown")).findFirst().orElse("");
        // replaceAll("\\D", "") strips every non-digit, and neither the event name nor the key
        // holds a digit, so only the reported wait is left: "...time_since_request=1003}]" gives
        // 1003. If no event was found, shown is "", startsWith fails, and parseLong is never
        // reached.
        assertTrue(shown, shown.startsWith("applovin_native_shown, params=Bundle[{time_since_request=")
                && Long.parseLong(shown.replaceAll("\\D", "")) >= waited);
        pass(100);   // the next ad is loaded
        // Showing the ad started the next load. Destroying the ads drops it, so the next showAd
        // hands out no view at once, only one after a fresh load, and the count goes from 1 to 2.
        ads.destroyAds();
        ads.showAd(views::add, null);
        assertEquals(1, views.size());
        pass(100);
        assertEquals(2, views.size());
    }

    @Test
    public void aNativeAdStillLoadingWhenItsStepIsLeftStopsNoLaterShow() throws Exception {
        launchLaterRun(true);
        NativeAdManager ads = controller.get().getAdsManager().getNativeAdManager();
        List<View> left = new ArrayList<>();
        List<View> next = new ArrayList<>();
        ads.showAd(left::add, null);   // none is ready: a load starts
        ads.destroyAds();              // the step is left before it answers
        pass(100);
        ads.showAd(next::add, null);
        pass(100);
        // The abandoned first request must not deliver into next as well, so next ends with
        // exactly one view.
        assertEquals(1, next.size());
    }

    @Test
    public void aBannerThatFailsToLoadOfflineTellsItsCaller() throws Exception {
        launchLaterRun(false);
        BannerAdManager banner = controller.get().getAdsManager().getNativeLoader();
        // The banner gets a container before it is asked to show.
        banner.attachTo(new FrameLayout(controller.get()));
        boolean[] told = {false};
        // The callback flips told; the one-element array lets the lambda write to it.
        banner.showBanner(() -> told[0] = true);
        // The network is switched to disconnected only after showBanner, so the failure handled
        // next finds the device offline.
        shadowOf(controller.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        // The load failure is fed in by hand, with a MaxError whose code and message describe a
        // lost connection.
        banner.onAdLoadFailed("banner", new MaxError() {
            public int getCode() { return -1009; }
            public String getMessage() { return "no connection"; }
        });
        assertTrue(told[0]);
    }

    @Test
    public void aFullScreenAdControllerHandsOnAnActionOnceItsScreenHasStarted() throws Exception {
        launchLaterRun(false);
        List<Action> seen = new ArrayList<>();
        // A local subclass exposes the controller's action flow and enqueueAction to the test.
        class Controller extends FullScreenCoreImpl {
            Job observe() {
                // The unconfined dispatcher runs the collector in this thread until its first
                // suspension, so it is subscribed before any action is raised and adds to seen
                // synchronously.
                return BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getUnconfined(), CoroutineStart.DEFAULT,
                        (scope, done) -> getActionState().collect((action, next) -> { seen.add(action); return Unit.INSTANCE; }, done));
            }

            void raise(Action action) {
                enqueueAction(action);
            }
        }
        Controller ads = new Controller();
        Job observing = ads.observe();
        // Registers the controller as an observer of the started activity, so it learns that its
        // screen has started, the condition for handing on an action.
        controller.get().getLifecycle().addObserver(ads);
        Action action = new Action() {};
        ads.raise(action);
        // Cancelling stops the GlobalScope collector so it does not outlive the test.
        observing.cancel(null);
        // The same action is delivered exactly once.
        assertEquals(List.of(action), seen);
    }
}
