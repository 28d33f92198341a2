/*
 * Keeps at most one AppLovin MAX native ad loaded and hands its view to callers. showAd delivers a
 * ready ad at once and starts the next load; otherwise it queues the request, and onNativeAdLoaded
 * serves the oldest queued request by calling showAd again. The loading flag allows one request in
 * flight, and retryCount drives up to two retries per load sequence. requestTime, set only on a
 * sequence's first attempt, feeds the time_since_request metrics. previousAd keeps the last
 * delivered ad until the next show or destroyAds releases it.
 */
package com.lanbelix.sdk.ads;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.util.Pair;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.ArrayDeque;
import java.util.Queue;

import app.analytics.impl.AdEventTracker;

public class NativeAdManager extends MaxNativeAdListener {

    private final String adUnitId;
    private final AdComponents components;
    /**
     * Built lazily by getLoader and dropped by destroyAds.
     */
    private MaxNativeAdLoader loader;
    /**
     * Loaded but not yet handed to a caller.
     */
    private MaxAd loadedAd;
    private boolean loading;
    private int retryCount;
    /**
     * Not reset by retries, so the metric covers the whole load sequence.
     */
    private long requestTime;
    private MaxAd previousAd;
    private View adView;
    /**
     * FIFO of waiting callers; each successful load serves only one of them.
     */
    private Queue pendingRequests = new ArrayDeque<Pair<ViewReadyListener, ViewGroup>>();

    public NativeAdManager(AdComponents components, String adUnitId) {
        this.components = components;
        this.adUnitId = adUnitId;
    }

    /**
     * No-op while a load is in flight, so it is safe to call from showAd and preload alike.
     */
    private void loadAd() {
        if (loading) {
            return;
        }
        // retryCount 0 marks a fresh sequence; retries skip the timestamp and the attempt event.
        if (retryCount == 0) {
            requestTime = System.currentTimeMillis();
            components.getAnalytics().sendEvent("applovin_native_load_attempt");
        }
        loading = true;
        getLoader().loadAd();
    }

    private void reportRevenue(MaxAd ad) {
        components.getRevenueReporter().reportRevenue(ad, adUnitId, "native");
    }

    private void reportShown() {
        Bundle eventData = new Bundle();
        eventData.putLong("time_since_request", System.currentTimeMillis() - requestTime);
        components.getAnalytics().logEvent("applovin_native_shown", eventData);
        components.getEventSink().trackImpression(
                AdEventTracker.AdType.NATIVE,
                adUnitId
        );
    }

    private MaxNativeAdLoader getLoader() {
        if (loader == null) {
            loader = new MaxNativeAdLoader(adUnitId, components.getActivity());
            loader.setNativeAdListener(this);
            loader.setRevenueListener(this::reportRevenue);
        }
        return loader;
    }

    /**
     * Does nothing when an ad is already waiting.
     */
    public void preload() {
        if (loadedAd == null) {
            loadAd();
        }
    }

    /**
     * The view passed on is the one stored by the latest onNativeAdLoaded.
     */
    public void showAd(ViewReadyListener readyListener, ViewGroup adLayout) {
        Log.d("TerraSDK", "getAdView");
        if (loadedAd != null) {
            Bundle eventData = new Bundle();
            eventData.putLong("time_since_request", System.currentTimeMillis() - requestTime);
            components.getAnalytics().logEvent("applovin_native_show_attempt", eventData);
            readyListener.onViewReady(adView);
            // Held so the next show or destroyAds can release it after it has been handed out.
            if (previousAd != null) {
                getLoader().destroy(previousAd);
            }
            previousAd = loadedAd;
            loadedAd = null;
            // Reported before the next load resets the request time.
            reportShown();
            loadAd();
        } else {
            // If a load is already running, loadAd returns and this request waits for that load's
            // result.
            pendingRequests.add(new Pair<>(readyListener, adLayout));
            loadAd();
        }
    }

    /**
     * Releases both the waiting ad and the delivered one.
     */
    public void destroyAds() {
        if (loadedAd != null) {
            getLoader().destroy(loadedAd);
            loadedAd = null;
        }
        if (previousAd != null) {
            getLoader().destroy(previousAd);
            previousAd = null;
        }
        // An idle loader is released; one still loading is left to report its ad, which then
        // serves the next show. The next getLoader call builds a fresh one with listeners attached.
        if (loader != null && !loading) {
            loader.destroy();
        }
        loader = null;
    }

    @Override
    public void onNativeAdClicked(MaxAd maxAd) {
        super.onNativeAdClicked(maxAd);
    }

    @Override
    public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
        // Cleared first so the retry's loadAd is not swallowed by the loading guard.
        loading = false;
        final int errorCode = error.getCode();
        Bundle eventData = new Bundle();
        eventData.putInt("error_code", errorCode);
        components.getAnalytics().logEvent("applovin_failed_load_native", eventData);
        // Worked trace: a first non-204 failure moves retryCount from 0 to 1 and reloads, and a
        // second moves it to 2. A third failure resets the count, giving three attempts in all.
        if ((errorCode != 204 && retryCount < 2)) {
            ++retryCount;
            loadAd();
            Log.d("TerraSDK", "Retrying to load native ad " + retryCount + " time");
        } else {
            // The reset makes the next loadAd count as a new sequence and log a fresh attempt.
            retryCount = 0;
            Log.d("TerraSDK", "Wasn't able to load native ad at all");
        }
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        retryCount = 0;
        // Cleared before showAd runs, so its loadAd can start the next ad.
        loading = false;
        Log.d("TerraSDK", "onNativeLoad");
        loadedAd = maxAd;
        adView = maxNativeAdView;
        if (!pendingRequests.isEmpty()) {
            // The raw queue requires this cast back to the pair type it was filled with.
            Pair<NativeAdManager.ViewReadyListener, ViewGroup> request = (Pair<NativeAdManager.ViewReadyListener, ViewGroup>) (pendingRequests
                    .poll());
            showAd(request.first, request.second);
        }
    }

    public interface ViewReadyListener {
        void onViewReady(View adView);
    }

}
