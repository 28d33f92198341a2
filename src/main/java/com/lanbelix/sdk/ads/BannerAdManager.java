/*
 * Manages one adaptive AppLovin MAX banner whose view is built lazily and placed into a
 * FrameLayout by attachTo, which must run before the show, hide and connection methods have any
 * effect. showBanner makes the container visible and starts a single load per show cycle, guarded
 * by loadRequested; updateVisibility clears that guard so the next show loads again. The SDK
 * listener callbacks report clicks, impressions and revenue. A failed load either notifies the
 * current NoConnectionListener or retries, with at most three retries over the manager's life
 * because the count is never reset.
 */
package com.lanbelix.sdk.ads;

import app.analytics.TerraSdk;
import app.analytics.impl.AdEventTracker;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;

public class BannerAdManager implements MaxAdViewAdListener {

    /**
     * Passed to MaxAdView and to revenue reports tagged "banner".
     */
    private final String adUnitId;
    private final Context context;
    private final AdComponents components;

    /**
     * Pixel height computed in getAdView; it stays 0 until the view has been built.
     */
    private int adHeight;
    /**
     * Set when showBanner starts a load and cleared by updateVisibility, so repeated shows do not
     * reload.
     */
    private boolean loadRequested = false;
    /**
     * Set only by attachTo; until then handleConnectionState does nothing.
     */
    private boolean attached = false;
    private NoConnectionListener noConnectionListener;
    private MaxAdView adView;
    private int retryCount = 0;

    private FrameLayout container;
    private final AdEventTracker eventTracker;

    public BannerAdManager(
            Context context, AdComponents components,
            AdEventTracker eventTracker, String adUnitId) {
        this.context = context;
        this.components = components;
        this.eventTracker = eventTracker;
        this.adUnitId = adUnitId;
    }

    /**
     * Hides the ad view only if a load had been requested, and hides the whole container only when
     * enabled is true.
     */
    private void updateVisibility(boolean enabled) {
        if (container == null) {
            return;
        }
        if (loadRequested) {
            loadRequested = false;
            hideBanner();
        }
        if (enabled) {
            container.setVisibility(View.GONE);
        }
    }

    private void reportRevenue(MaxAd ad) {
        components.getRevenueReporter().reportRevenue(ad, adUnitId, "banner");

    }

    public void onPause() {
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * A non-null container implies attachTo already built adView. Repeated calls just swap the
     * listener until updateVisibility resets loadRequested.
     */
    public void showBanner(NoConnectionListener listener) {
        if (container == null) {
            return;
        }
        container.setVisibility(View.VISIBLE);
        noConnectionListener = listener;
        if (!loadRequested) {
            loadRequested = true;
            adView.setVisibility(View.VISIBLE);
            adView.loadAd();
        }
    }

    public int getAdHeight() {
        return adHeight;
    }

    /**
     * Calls made while disconnected change nothing. hideBanner wins over showBanner, and with both
     * false, updateVisibility(false) may hide the ad view but leaves the container visible.
     */
    public void handleConnectionState(
            boolean connected,
            boolean hideBanner,
            boolean showBanner,
            NoConnectionListener noConnectionListener
    ) {
        if (!attached) {
            return;
        }
        if (!connected) {
            return;
        }

        if (hideBanner) {
            updateVisibility(true);
        } else {
            if (showBanner) {
                showBanner(noConnectionListener);
            } else {
                updateVisibility(hideBanner);
            }
        }

    }

    /**
     * adView must already exist via getAdView, or this throws NullPointerException.
     */
    public void hideBanner() {
        adView.setVisibility(View.GONE);
    }

    /**
     * getAdView runs before getAdHeight because it is what computes adHeight.
     */
    public void attachTo(FrameLayout container) {
        this.container = container;
        container.addView(getAdView());
        container.setMinimumHeight(getAdHeight());
        attached = true;
    }

    @Override
    public void onAdClicked(MaxAd maxAd) {
        eventTracker.trackClick(
                AdEventTracker.AdType.BANNER,
                adView.getAdUnitId()
        );
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        // The failure is logged before the connectivity check, so it is sent even when offline.
        final int errorCode = error.getCode();
        Bundle eventData = new Bundle();
        eventData.putInt("error_code", errorCode);
        TerraSdk
                .getInstance()
                .getEventSender()
                .logEvent("failed_load_banner", eventData);

        ConnectivityManager connectivityManager =
                (ConnectivityManager) components
                        .getActivity()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();

        // A null active network does not match this test and falls through to the retry path.
        if (activeNetwork != null && !activeNetwork.isConnected()) {
            if (noConnectionListener != null) {
                noConnectionListener.onNoConnection();
            }
            return;
        }

        // Code 204 is never retried; for other codes, retryCount goes 0, 1, 2 and then stops at 3.
        if (errorCode != 204) {
            if (retryCount < 3) {
                adView.loadAd();
                Log.d("TerraSDK", "Retrying to load banner " + retryCount + " time");
                ++retryCount;
            }
        }
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {

    }

    @Override
    public void onAdDisplayed(MaxAd maxAd) {
        eventTracker.trackImpression(
                AdEventTracker.AdType.BANNER,
                adView.getAdUnitId()
        );
    }

    @Override
    public void onAdHidden(MaxAd ad) {

    }

    @Override
    public void onAdLoaded(MaxAd maxAd) {
    }

    @Override
    public void onAdExpanded(MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(MaxAd ad) {

    }

    public void onResume() {

    }

    /**
     * Built once: full width, with the adaptive banner height for this activity converted from dp
     * to pixels.
     */
    public View getAdView() {

        if (adView == null) {
            adView = new MaxAdView(adUnitId, components.getActivity());
            adView.setListener(this);
            adView.setRevenueListener(this::reportRevenue);
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            adHeight = AppLovinSdkUtils.dpToPx(components.getActivity(), MaxAdFormat.BANNER.getAdaptiveSize(components.getActivity()).getHeight());
            adView.setLayoutParams(new FrameLayout.LayoutParams(width, adHeight));
            adView.setExtraParameter("adaptive_banner", "true");
            adView.setBackgroundColor(Color.BLACK);
        }

        return adView;
    }

    public interface NoConnectionListener {
        void onNoConnection();
    }

}
