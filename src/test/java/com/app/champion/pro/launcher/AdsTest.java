package com.app.champion.pro.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.app.champion.pro.AppDriver;
import com.app.champion.pro.fragments.OptimizationStepFragment;
import com.app.champion.pro.fragments.SubscriptionFragment;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** Job 21: ads through AdManager on the AppLovin stand-in, their revenue reported. */
@RunWith(AppDriver.Runner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdsTest extends LauncherTest {

    @Test
    public void theStartScanShowsTheAfterStartInterstitialAndReportsItsRevenue() throws Exception {
        launch(launcherIntent());
        tap("animation_view");
        pass(15000);
        assertEquals(SubscriptionFragment.class, screen());
        List<String> events = events();
        int asked = events.indexOf("ad_inter_show, params=Bundle[{adUnitId=ad_unit_placeholder_app_open, adUnitKey=afterStart}]");
        int shown = events.indexOf("ad_inter_shown, params=Bundle[{adUnit=ad_unit_placeholder_app_open, adUnitKey=afterStart}]");
        int paid = -1;
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i).startsWith("paid_ad_impression") && events.get(i).contains("adUnitKey=afterStart")
                    && events.get(i).contains("currency=USD")) paid = i;
        }
        assertTrue(events.toString(), 0 <= asked && asked < shown && shown < paid);
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").stream().anyMatch(item -> item.msg.startsWith("ad revenue")));
    }

    @Test
    public void aWidgetStepShowsANativeAd() throws Exception {
        laterRun(true);
        launch(actionIntent(new String[] {"start", "boost1", "widget"}));
        for (int i = 0; i < 30 && screen() != OptimizationStepFragment.class; i++) pass(1000);
        ViewGroup banner = (ViewGroup) find("banner");
        assertTrue(banner.getChildAt(banner.getChildCount() - 1) instanceof MaxNativeAdView);
        assertTrue(logged("applovin_native_shown"));
    }
}
