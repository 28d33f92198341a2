/* Stand-in for the AppLovin MAX SDK (not served): an interstitial that loads at once and, when shown,
   reports display, revenue and then hidden, each posted on the main looper. */
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd loadedAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void loadAd() {
        handler.post(() -> {
            loadedAd = new MaxAd(MaxAdFormat.INTERSTITIAL, adUnitId);
            if (listener != null) listener.onAdLoaded(loadedAd);
        });
    }

    /**
     * Nothing appears on screen here; displayed, revenue and hidden are posted back to back, while
     * the real SDK reports hidden only after the user closes the ad.
     */
    public void showAd() {
        MaxAd ad = loadedAd;
        if (ad == null) {
            Log.w("AppLovinSdk", "Attempting to show ad before it is ready: " + adUnitId);
            return;
        }
        loadedAd = null;
        handler.post(() -> {
            if (listener != null) listener.onAdDisplayed(ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
        handler.post(() -> {
            if (listener != null) listener.onAdHidden(ad);
        });
    }
}
