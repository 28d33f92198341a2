/*
 * Starts the AppLovin SDK with MAX mediation and builds an ad controller for each unit id in the
 * TerraSdk ads config, each on first request. Work that needs a running SDK goes through
 * whenReady, which queues it until the init callback flushes the queue. The controllers share one
 * AdComponents. loadAds asks the BillingManager, which is also built lazily, whether the user is
 * premium before it starts interstitial loading.
 */
package com.lanbelix.sdk.ads;

import app.analytics.Initializable;
import app.analytics.TerraSdk;
import app.prefs.RemoteConfig;
import app.prefs.UserPrefs;

import NorlaRen.BillingManager;

import android.app.Activity;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;
import com.lanbelix.sdk.business.api.NativeDtLibrary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdManager implements Initializable {

    // Actions queued until the AppLovin SDK has finished initializing
    private final List<Runnable> pendingActions = new ArrayList<>();
    /**
     * Set to true only in flushPendingActions; once true, whenReady runs actions at once instead
     * of queueing them.
     */
    private boolean initialized = false;
    private final Activity activity;
    private final FeatureToggle featureToggle;
    private final AdUnitIds adUnitIds;
    private final NativeDtLibrary nativeDtLibrary;
    private final AdComponents components;
    private NativeAdManager nativeAdManager;
    private InterstitialAdController interstitialLoader;
    private InterstitialAdController bannerLoader;
    private InterstitialAdController appOpenLoader;
    private InterstitialAdController rewardLoader;
    private BannerAdManager nativeLoader;
    private BillingManager consentManager;

    /**
     * The initialize call is made here, so constructing the manager starts SDK initialization; the
     * mute and logging settings are applied right after that call is issued.
     */
    public AdManager(Activity activity, FeatureToggle featureToggle, RevenueReporter.RevenueEventSink revenueEventSink, String appLovinKey) {
        this.activity = activity;
        this.featureToggle = featureToggle;
        this.adUnitIds = TerraSdk.getInstance().getAdsConfig();
        this.nativeDtLibrary = new NativeDtLibrary();
        this.components = new AdComponents(activity, revenueEventSink);
        AppLovinSdkInitializationConfiguration initConfig = AppLovinSdkInitializationConfiguration.builder(appLovinKey, activity)
                .setMediationProvider("max")
                .build();
        AppLovinSdk.getInstance(activity).initialize(initConfig, (sdkConfig) -> this.onInitialized(sdkConfig));
        AppLovinSdk.getInstance(activity).getSettings().setMuted(true);
        AppLovinSdk.getInstance(activity).getSettings().setVerboseLogging(false);
    }

    private void onInitialized(AppLovinSdkConfiguration appLovinSdkConfiguration) {
        flushPendingActions();
    }

    /**
     * The flag is raised before the loop so that an action which itself calls whenReady runs at
     * once rather than being added to the list being iterated. The list is cleared afterwards, so
     * each queued action runs once.
     */
    private void flushPendingActions() {
        this.initialized = true;
        for (Runnable action : pendingActions) {
            action.run();
        }
        pendingActions.clear();
    }

    /**
     * Runs the action now if the SDK is initialized; otherwise keeps it, in order of arrival,
     * until flushPendingActions.
     */
    public void whenReady(Runnable action) {
        if (initialized) {
            action.run();
        } else {
            pendingActions.add(action);
        }
    }

    /**
     * Built on first call from the medium unit id passed through admobDecode, then reused.
     */
    public NativeAdManager getNativeAdManager() {
        if (nativeAdManager == null) {
            this.nativeAdManager = new NativeAdManager(this.components, this.nativeDtLibrary.admobDecode(adUnitIds.getMediumUnitId(), this.components.getActivity()));
        }
        return this.nativeAdManager;
    }

    @Override
    public void init() {
    }

    /**
     * Does nothing for a premium user. Otherwise starts interstitial loading if it is not already
     * loading, and preloads native ads only when UserPrefs reports the user as paid.
     */
    public void loadAds() {
        if (!hasConsent()) {
            getInterstitialLoader().startLoadingIfNotLoading();
            if (UserPrefs.getInstance().isPaid()) {
                getNativeAdManager().preload();
            }

        }
    }

    public InterstitialAdController getInterstitialLoader() {
        if (this.interstitialLoader == null) {
            // The remote interstitial setting is in seconds and is converted to milliseconds: a
            // setting of 30 gives 30000.
            this.interstitialLoader = new InterstitialAdController(this.components, this.featureToggle,
                    this.nativeDtLibrary.admobDecode(adUnitIds.getInterstitialUnitId(), this.components.getActivity()),
                    InterstitialAdController.AFTER_ACTION, TimeUnit.SECONDS.toMillis(RemoteConfig.getItrSetting()));
        }
        return this.interstitialLoader;
    }

    public InterstitialAdController getAppOpenLoader() {
        if (this.appOpenLoader == null) {
            this.appOpenLoader = new InterstitialAdController(this.components, this.featureToggle,
                    this.nativeDtLibrary.admobDecode(adUnitIds.getAppOpenUnitId(), this.components.getActivity()),
                    InterstitialAdController.AFTER_START, InterstitialAdController.DEFAULT_TIMEOUT_MILLIS);
        }
        return this.appOpenLoader;
    }

    public InterstitialAdController getRewardLoader() {
        if (this.rewardLoader == null) {
            // Same remote setting as the interstitial plus 250 ms, so a setting of 30 gives 30250
            // ms, with the AFTER_SPLASH mode.
            this.rewardLoader = new InterstitialAdController(this.components, this.featureToggle,
                    this.nativeDtLibrary.admobDecode(adUnitIds.getRewardedUnitId(), this.components.getActivity()),
                    InterstitialAdController.AFTER_SPLASH, 250 + TimeUnit.SECONDS.toMillis(RemoteConfig.getItrSetting()));
        }
        return this.rewardLoader;
    }

    public BannerAdManager getNativeLoader() {
        if (this.nativeLoader == null) {
            // Unlike the other controllers, this one takes the activity field and the shared event
            // tracker directly.
            this.nativeLoader = new BannerAdManager(this.activity, this.components, this.components.getEventSink(),
                    this.nativeDtLibrary.admobDecode(adUnitIds.getNativeUnitId(), this.activity));
        }
        return this.nativeLoader;
    }

    /**
     * Creates the BillingManager on demand. True for a premium user, who is shown no ads.
     */
    public boolean hasConsent() {
        // getConsentManager is called here to build the manager; if none exists afterwards, the
        // null check leaves the result false.
        if (consentManager == null) {
            getConsentManager();
        }
        boolean ready = false;
        if (consentManager != null) {
            ready = this.consentManager.checkPremium();
        }
        return ready;
    }

    /**
     * Built once from the host activity and the TerraSdk API client, source store and event
     * sender, then reused.
     */
    public BillingManager getConsentManager() {
        if (consentManager == null) {
            consentManager = new BillingManager(this.activity,
                    TerraSdk.getInstance().getApiClient(),
                    TerraSdk.getInstance().getSourceStore(),
                    TerraSdk.getInstance().getEventSender()
                    );
        }
        return consentManager;
    }

    public InterstitialAdController getBannerLoader() {
        if (this.bannerLoader == null) {
            // Wraps the banner unit id in an InterstitialAdController with the AFTER_ACTION mode
            // and the default timeout.
            this.bannerLoader = new InterstitialAdController(this.components, this.featureToggle,
                    this.nativeDtLibrary.admobDecode(adUnitIds.getBannerUnitId(), this.components.getActivity()),
                    InterstitialAdController.AFTER_ACTION, InterstitialAdController.DEFAULT_TIMEOUT_MILLIS);
        }
        return this.bannerLoader;
    }
}
