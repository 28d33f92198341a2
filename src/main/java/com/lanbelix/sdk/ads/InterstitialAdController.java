/*
 * Drives one AppLovin MAX interstitial through loading, retries, an optional show timeout and a
 * gated show, reporting to analytics and to one current listener. Public calls funnel into
 * loadInterstitial, and MAX callbacks continue the chain via onAdLoaded, onAdLoadFailed and
 * onAdHidden. Shows and reported failures both pass through resumeFlowWithDelay, which takes the
 * action path when lastShowTimestamp is positive and the activity path otherwise. The flags
 * isCancelledOnTimeout, isCancelled and animationProgressFinished are shared with
 * AnimationWaitRunnable and decide whether late results are swallowed, cancelled or run. Handlers
 * are built with no arguments, so each binds to its creating thread's looper.
 */
package com.lanbelix.sdk.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;

import java.util.concurrent.TimeUnit;

import app.analytics.impl.AdEventTracker;
import app.prefs.AppPrefs;
import app.prefs.RemoteConfig;

public class InterstitialAdController implements MaxAdListener {

    public static String AFTER_SPLASH = "afterSplash";
    public static String AFTER_ACTION = "afterAction";
    public static String AFTER_START = "afterStart";
    /**
     * Codes this class sends to onError besides MAX codes: toggle off, onTimeout, and
     * AnimationWaitRunnable running out of time.
     */
    int ERROR_CODE_NOT_RESUMED = -6603;
    int ERROR_CODE_TIMEOUT = -6604;
    int ERROR_CODE_CANCELLED = -6605;
    /**
     * Minimum gap after the stored last show time that resumeFlowWithDelayForAction waits out
     * before the action.
     */
    long minResumeDelayMillis = 30 * 1000;
    /**
     * Replaced by the constructor argument and again by RemoteConfig on every loadInterstitial.
     */
    static final long DEFAULT_TIMEOUT_MILLIS = TimeUnit.SECONDS
            .toMillis(30);
    static final long MAX_WAIT_MILLIS = TimeUnit.MINUTES.toMillis(10);
    private long timeoutMillis = DEFAULT_TIMEOUT_MILLIS;
    /**
     * Only onTimeout is posted here, so cancelTimeout can clear everything on it.
     */
    private final Handler timeoutHandler = new Handler();
    private final AdComponents components;
    private final FeatureToggle featureToggle;
    private MaxInterstitialAd interstitialAd;
    private final String adUnitId;
    private final String adUnitKey;
    /**
     * Reset only on a successful load, so once three retries are spent, later failures report at
     * once until a load succeeds.
     */
    private int retryCount = 0;
    /**
     * isLoading blocks a second loadAd until a load callback; shouldShowOnLoad keeps whether the
     * current load is to be shown, for retries and onAdLoaded.
     */
    private boolean isLoading = false, shouldShowOnLoad;
    /**
     * Set by onTimeout so the timed-out load's late result is swallowed: no show on load, a quiet
     * load failure, and, while it stays set, no listener call or reload on close.
     */
    boolean isCancelledOnTimeout = false;
    private InterstitialListener listener;
    /**
     * Set only while zero and never reset here, so latencies and resume delays count from the
     * first real load.
     */
    private long loadStartTime = 0;
    /**
     * When true, waitForActivityThenRun skips its two-second minimum; it is set back to true after
     * each wait, so a false lasts one wait.
     */
    private boolean shouldSkipWait = true;
    /**
     * Any positive value sends resumeFlowWithDelay to the action path, where it serves as a
     * millisecond budget; nothing here resets it to zero.
     */
    private long lastShowTimestamp = 0;
    /**
     * Set by setInterCancelled, cleared by showInterstitial; when set, the animation wait calls
     * onAdCancelled instead of the action.
     */
    boolean isCancelled = false;
    /**
     * Set from outside; the action path waits for it unless a timeout cancel is set.
     */
    boolean animationProgressFinished = false;

    /**
     * The timeout argument lasts only until the first loadInterstitial. One MaxInterstitialAd
     * serves every load, reporting to this class, with revenue events forwarded to the revenue
     * reporter.
     */
    public InterstitialAdController(AdComponents components, FeatureToggle featureToggle, String adUnitId, String adUnitKey, long timeout) {
        Log.e("inter_issue", "ApplovinInterstitialAdUtil");
        this.components = components;
        this.featureToggle = featureToggle;
        this.adUnitId = adUnitId;
        this.adUnitKey = adUnitKey;
        timeoutMillis = timeout;

        interstitialAd = new MaxInterstitialAd(adUnitId, components.getActivity());
        interstitialAd.setListener(this);

        interstitialAd.setRevenueListener(
                ad -> InterstitialAdController.trackAdRevenue(components, adUnitId, adUnitKey, ad));
    }

    /**
     * A ready ad ends the timeout and goes through the delayed flow to notifyReadyAndShow;
     * otherwise a show load is requested, which re-arms the timeout.
     */
    private void displayInterstitial() {
        Log.e("inter_issue", "displayInterstitial");
        if (interstitialAd.isReady()) {
            cancelTimeout();
            Log.w("inter_issue", "displayInterstitial -> resumeFlowWithDelay");
            resumeFlowWithDelay(this::notifyReadyAndShow, loadStartTime);
        } else {
            requestLoad(true, listener);
        }
    }

    /**
     * Waits the larger of two delays, then for the animation flag. Example: last stored show 12 s
     * ago gives 30000 - 12000 = 18000 ms; lastShowTimestamp 5000 with 2000 ms since startTime
     * leaves 3000; the delay is 18000 ms. Negatives become zero.
     */
    private void resumeFlowWithDelayForAction(Runnable runnable, long startTime) {
        Log.w("inter_issue", "resumeFlowWithDelayForAction");
        long currentTime = System.currentTimeMillis();
        long lastInterShowTime = AppPrefs.getInterShowTime(components.getActivity());
        long sinceLastShowMillis = (currentTime - lastInterShowTime);
        long resumeDelay = (minResumeDelayMillis - sinceLastShowMillis);
        if (resumeDelay < 0) {
            resumeDelay = 0;
        }
        // lastShowTimestamp — время, переданное в showInterstitial()
        long leftForShowMillis = lastShowTimestamp - (System.currentTimeMillis() - startTime);
        if (leftForShowMillis < 0) {
            leftForShowMillis = 0;
        }

        long finalDelayInMillis = Math.max(leftForShowMillis, resumeDelay);
        // Taken before the post delay, so AnimationWaitRunnable's ten minutes include it.
        long animationStartTime = System.currentTimeMillis();
        Log.w("inter_issue", "resumeFlowWithDelayForAction: postDelayed | finalDelayInMillis = " + finalDelayInMillis);
        new Handler().postDelayed(
                () -> waitForAnimationThenRun(animationStartTime, runnable),
                finalDelayInMillis);
    }

    /**
     * Skipped when no listener is set. The MAX load keeps running and isLoading stays true, so the
     * flag set here makes its later callback be ignored.
     */
    private void onTimeout() {
        Log.e("inter_issue", "TIMEOUT, mListener = " + listener);
        if (listener != null) {
            isCancelledOnTimeout = true;
            Bundle bundle = new Bundle();
            bundle.putString("ad_unit_id", adUnitId);
            components.getAnalytics().logEvent("interstitial_timeout", bundle);
            handleAdLoadingFailure(ERROR_CODE_TIMEOUT, "TIMEOUT");
        }
    }

    private static void trackAdRevenue(
            AdComponents components,
            String adUnitId,
            String adUnitKey,
            MaxAd ad
    ) {
        components.getRevenueReporter().reportRevenue(ad, adUnitId, adUnitKey);
    }

    private void notifyError(int errorCode, String errorMessage) {
        notifyListenerError(errorCode, errorMessage);
    }

    /**
     * The timeout, skip-wait choice, cancel flag and listener are all updated before the toggle
     * check, so even a rejected call changes them.
     */
    private void loadInterstitial(boolean shouldShow, InterstitialListener listener, boolean shouldSkipWait) {
        Log.e("inter_issue", "loadInterstitial");
        if (adUnitKey.equals(AFTER_SPLASH)) {
            // Settings are seconds; 8 becomes 8000 ms.
            timeoutMillis = TimeUnit.SECONDS.toMillis(RemoteConfig.getSlSetting());
        } else {
            timeoutMillis = TimeUnit.SECONDS.toMillis(RemoteConfig.getItrSetting());
        }
        Log.e("inter_issue", "mTimeout = " + timeoutMillis);
        this.shouldSkipWait = shouldSkipWait;

        Bundle bundle = new Bundle();
        bundle.putString("ad_unit_id", adUnitId);
        components.getAnalytics().logEvent("load_inter_started", bundle);
        isCancelledOnTimeout = false;
        // A null listener from a preload replaces any earlier caller's listener.
        this.listener = listener;
        Log.e("inter_issue", "loadInterstitial: mListener=" + this.listener);
        if (!featureToggle.isEnabled()) {
            cancelTimeout();
            handleAdLoadingFailure(ERROR_CODE_NOT_RESUMED, "app is NOT resumed");
            return;
        }

        shouldShowOnLoad = shouldShow;
        if (shouldShow) {
            // Only loads meant to be shown are bounded by a timeout; preloads have none. An earlier
            // show-load's timeout is replaced, not kept beside this one.
            cancelTimeout();
            timeoutHandler.postDelayed(this::onTimeout, timeoutMillis);
        }

        Log.e("inter_issue", "loadInterstitial: interstitialAd.isReady() = " + interstitialAd.isReady());
        Log.e("inter_issue", "loadInterstitial: isInterstitialLoading = " + isLoading);
        // No ad and no load starts one; a ready ad on a show request is shown; otherwise nothing,
        // and a show request during a running load relies on shouldShowOnLoad for onAdLoaded to
        // show it.
        if (!interstitialAd.isReady() && !isLoading) {
            if (loadStartTime == 0) {
                loadStartTime = System.currentTimeMillis();
            }

            components.getAnalytics().logEvent("load_inter_started_real", bundle);
            Log.e("inter_issue", "loadInterstitial: loadAd");
            interstitialAd.loadAd();
            isLoading = true;
        } else if (interstitialAd.isReady() && shouldShow) {
            displayInterstitial();
        } else {
            Log.e("inter_issue", "loadInterstitial: skip it");
        }
    }

    /**
     * The message is cut to ten characters ("app is NOT resumed" becomes "app is NOT") and latency
     * floored to whole seconds with a minimum of 1, so 400 ms reports 1; the listener gets the
     * error through the delayed flow.
     */
    private void handleAdLoadingFailure(int errorCode, String errorMessage) {
        Log.e("inter_issue", "handleAdLoadingFailure: errorMessage = " + errorMessage);
        Bundle bundle = new Bundle();
        bundle.putInt("error_code", errorCode);
        bundle.putString("error_message", errorMessage.substring(0, Math.min(10, errorMessage.length())));
        bundle.putString("ad_unit_id", adUnitId);
        long latency = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - loadStartTime);
        if (latency <= 0) {
            latency = 1;
        }
        bundle.putLong("latency", latency);
        components.getAnalytics().logEvent("failed_load_inter", bundle);
        Log.e("inter_issue", "handleAdLoadingFailure: mListener = " + listener);
        if (listener != null) {
            Log.w("inter_issue", "handleAdLoadingFailure -> resumeFlowWithDelay");
            resumeFlowWithDelay(() -> notifyError(errorCode, errorMessage), loadStartTime);
        }
    }

    /**
     * After a timed-out load the first close only clears the flag. Otherwise the listener hears
     * onAdClosed, then a preload starts whose null listener drops the current one.
     */
    private void afterAdClosed() {
        Log.e("inter_issue", "afterAdClosed");
        if (isCancelledOnTimeout) {
            isCancelledOnTimeout = false;
            return;
        }

        Log.e("inter_issue", "afterAdClosed:mListener=" + listener);
        notifyAdClosed();

        Log.e("inter_issue", "afterAdClosed: loadInterstitial");
        requestLoad(false, null);
    }

    /**
     * onAdReadyToShow is sent either way; with the toggle now off the ad is not shown and
     * afterAdClosed runs 100 ms later as if closed.
     */
    private void notifyReadyAndShow() {
        if (listener != null) {
            listener.onAdReadyToShow();
        }
        if (this.featureToggle.isEnabled()) {
            Log.e("inter_issue", "isApplicationResumed");
            this.components.getActivity().runOnUiThread(this::showAd);
        } else {
            new Handler().postDelayed(this::afterAdClosed, 100);
        }
    }

    private void notifyAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
    }

    private void showAd() {
        this.interstitialAd.showAd();
    }

    /**
     * Example: startTime 500 ms ago leaves 1500 ms; 3 s ago, or shouldSkipWait true, leaves 0.
     * While AppPrefs reports flow detecting it polls each second, then uses the delay computed on
     * entry, not shortened by the polling.
     */
    private void waitForActivityThenRun(Runnable runnable, long startTime) {
        long minWaitMillis = 2_000;
        long timeAfterProcess = (System.currentTimeMillis() - startTime);
        long leftForProcessMillis = (minWaitMillis - timeAfterProcess);
        if (leftForProcessMillis < 0 || shouldSkipWait) {
            leftForProcessMillis = 0;
        }
        shouldSkipWait = true;

        Handler handler = new Handler();
        long finalLeftForProcessMillis = leftForProcessMillis;
        Runnable checkConditionTask = new Runnable() {
            @Override
            public void run() {
                Log.d("inter_issue", "resumeFlowWithDelay: wait for !getIsFlowDetecting");
                if (AppPrefs.isAppFlowDetecting(interstitialAd.getActivity())) {
                    handler.postDelayed(this, 1000);
                } else {
                    Log.d("inter_issue", "resumeFlowWithDelay: get !getIsFlowDetecting");
                    new Handler().postDelayed(runnable, finalLeftForProcessMillis);
                }
            }
        };

        if (AppPrefs.isAppFlowDetecting(interstitialAd.getActivity())) {
            Log.d("inter_issue", "resumeFlowWithDelay: trigger wait for !getIsFlowDetecting");
            handler.post(checkConditionTask);
        } else {
            Log.d("inter_issue", "resumeFlowWithDelay: get !getIsFlowDetecting");
            new Handler().postDelayed(runnable, leftForProcessMillis);
        }
    }

    /**
     * If the animation flag or timeout cancel is already set it decides at once; otherwise
     * AnimationWaitRunnable polls on a new handler.
     */
    private void waitForAnimationThenRun(long startTime, Runnable runnable) {
        Log.d("inter_issue", "resumeFlowWithDelayForAction: running post delayed");
        Handler handler = new Handler();

        Runnable checkConditionRunnable = new AnimationWaitRunnable(this, startTime, handler, runnable);

        if (!animationProgressFinished && !isCancelledOnTimeout) {
            Log.d("inter_issue", "resumeFlowWithDelayForAction: trigger wait for isAnimationProgressFinished");
            handler.post(checkConditionRunnable);
        } else {
            Log.d("inter_issue", "resumeFlowWithDelayForAction: get isAnimationProgressFinished");
            if (!isCancelled) {
                runnable.run();
            } else {
                onAdCancelled();
            }
        }
    }

    void notifyListenerError(int errorCode, String errorMessage) {
        if (listener != null) {
            listener.onError(errorCode, errorMessage);
        }
    }

    private void cancelTimeout() {
        Log.e("inter_issue", "timeoutHandler.removeCallbacksAndMessages(null), timeoutHandler = " + timeoutHandler);
        timeoutHandler.removeCallbacksAndMessages(null);
    }

    private void resumeFlowWithDelay(Runnable runnable, long startTime) {
        Log.w("inter_issue", "resumeFlowWithDelay");
        if (lastShowTimestamp > 0) {
            resumeFlowWithDelayForAction(runnable, startTime);
        } else {
            waitForActivityThenRun(runnable, startTime);
        }
    }

    void onAdCancelled() {
        Log.w("inter_issue", "onAdCancelled");
    }


    // --- API ---------------------------------------------------------------

    public interface InterstitialListener {
        void onError(int code, String message);

        void onAdReadyToShow();

        void onAdClosed();
        void onAdShowed();
    }

    /**
     * The stored timestamp switches later flows to the action path; an earlier cancel is cleared
     * before loading.
     */
    public void showInterstitial(boolean show, InterstitialListener listener, long timestamp) {
        Bundle bundle = new Bundle();
        bundle.putString("adUnitId", adUnitId);
        bundle.putString("adUnitKey", adUnitKey);
        components.getAnalytics().logEvent("ad_inter_show", bundle);
        this.lastShowTimestamp = timestamp;
        this.isCancelled = false;
        loadInterstitial(show, listener, shouldSkipWait);
    }

    private void requestLoad(boolean show, InterstitialListener listener) {
        loadInterstitial(show, listener, shouldSkipWait);
    }

    public void loadWithListener(boolean show, InterstitialListener listener) {
        showAndLoad(show, listener, shouldSkipWait);
    }

    /**
     * Deferred errors and onTimeout then do nothing, but a pending show can still call showAd.
     */
    public void removeListener() {
        Log.e("inter_issue", "removeListener");
        listener = null;
    }

    public void startLoadingIfNotLoading() {
        Log.e("inter_issue", "startLoadingIfNotLoading");
        if (!isLoading) {
            requestLoad(false, null);
        }
    }

    /**
     * Setting the animation flag too stops a pending animation wait, which then ends in
     * onAdCancelled instead of the action.
     */
    public void setInterCancelled() {
        Log.w("inter_issue", "setInterCancelled");
        animationProgressFinished = true;
        isCancelled = true;
    }

    public void showAndLoad(boolean show, InterstitialListener listener, boolean shouldSkipWait) {
        Bundle bundle = new Bundle();
        bundle.putString("adUnitId", adUnitId);
        bundle.putString("adUnitKey", adUnitKey);
        components.getAnalytics().logEvent("ad_inter_show", bundle);
        loadInterstitial(show, listener, shouldSkipWait);
    }

    // --- LISTENERS CALLBACKS -----------------------------------------------

    @Override
    public void onAdClicked(MaxAd ad) {
        Log.e("inter_issue", "onAdClicked");
        if (!isCancelledOnTimeout) {
            components.getEventSink().trackClick(AdEventTracker.AdType.INTERSTITIAL, adUnitId);
        }
        isCancelledOnTimeout = false;
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        Log.e("inter_issue", "onAdDisplayFailed: mes = " + error.getMessage());
        afterAdClosed();
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        Log.e("inter_issue", "onAdDisplayed");
        if (!isCancelledOnTimeout) {
            components.getEventSink().trackImpression(AdEventTracker.AdType.INTERSTITIAL, adUnitId);
        }
        isCancelledOnTimeout = false;
        if (listener != null) {
            listener.onAdShowed();
        }
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.e("inter_issue", "onAdHidden");
        afterAdClosed();
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        Log.e("inter_issue", "onAdLoadFailed: mes = " + error.getMessage() + ", code = " + error.getCode());
        isLoading = false;
        if (isCancelledOnTimeout) {
            isCancelledOnTimeout = false;
            Log.e("inter_issue", "onAdLoadFailed: isCancelledOnTimeout");
            cancelTimeout();
            return;
        }
        NetworkInfo activeNetwork = ((ConnectivityManager) components.getActivity().getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (activeNetwork != null && !activeNetwork.isConnected()) {
            Log.e("inter_issue", "onAdLoadFailed: !activeNetwork.isConnected()");
            cancelTimeout();
            handleAdLoadingFailure(error.getCode(), error.getMessage());
            return;
        }

        // Code 204 is not retried. Failures with retryCount 0, 1 and 2 retry, raising it to 3; the
        // fourth reports the error.
        if (error.getCode() != 204 && retryCount < 3) {
            Bundle bundle = new Bundle();
            bundle.putInt("error_code", error.getCode());
            bundle.putString("error_message", error.getMessage());
            bundle.putString("ad_unit_id", this.adUnitId);
            long latency = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - loadStartTime);
            if (latency <= 0) {
                latency = 1;
            }
            bundle.putLong("latency", latency);
            components.getAnalytics().logEvent("failed_load_inter", bundle);

            retryCount++;
            Log.e("inter_issue", "onAdLoadFailed: adLoadRetries = " + retryCount);
            Bundle bundleRetries = new Bundle();
            bundleRetries.putInt("retry", retryCount);
            bundleRetries.putString("ad_unit_id", this.adUnitId);
            components.getAnalytics().logEvent("inter_retrying_to_load", bundleRetries);
            // Retries at once; loadInterstitial rereads the timeout and, for a show load, restarts
            // it from now.
            requestLoad(shouldShowOnLoad, listener);
        } else {
            Log.e("inter_issue", "onAdLoadFailed: last retry");
            cancelTimeout();
            handleAdLoadingFailure(error.getCode(), error.getMessage());
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        Log.e("inter_issue", "onAdLoaded");
        Bundle bundle = new Bundle();
        bundle.putString("ad_unit_id", adUnitId);
        long latency = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis() - loadStartTime);
        if (latency <= 0) {
            latency = 1;
        }
        bundle.putLong("latency", latency);
        components.getAnalytics().logEvent("load_inter_success", bundle);
        isLoading = false;
        retryCount = 0;
        cancelTimeout();
        // A load finished after its timeout stays ready unshown; the next show request finds it
        // ready in loadInterstitial.
        if (shouldShowOnLoad && !isCancelledOnTimeout) {
            Log.e("inter_issue", "onAdLoaded -> displayInterstitial");
            displayInterstitial();
        }
        isCancelledOnTimeout = false;
    }

    public void setAnimationProgressFinished(boolean isAnimationProgressFinished) {
        Log.w("inter_issue", "setAnimationProgressFinished: value = " + isAnimationProgressFinished);
        animationProgressFinished = isAnimationProgressFinished;
    }
}
