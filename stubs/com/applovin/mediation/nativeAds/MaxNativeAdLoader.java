/* Stand-in for the AppLovin MAX SDK (not served): loads a native ad at once, creating its MaxNativeAdView,
   and reports loaded and revenue on the main looper. */
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxNativeAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
        this.context = context;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    public void loadAd() {
        handler.post(() -> {
            MaxAd ad = new MaxAd(MaxAdFormat.NATIVE, adUnitId);
            MaxNativeAdView view = new MaxNativeAdView(context);
            if (listener != null) listener.onNativeAdLoaded(view, ad);
            if (revenueListener != null) revenueListener.onAdRevenuePaid(ad);
        });
    }

    /** The stand-in holds nothing per ad, so there is nothing to release. */
    public void destroy(MaxAd ad) {
    }

    /** A destroyed loader reports nothing more to its listeners. */
    public void destroy() {
        listener = null;
        revenueListener = null;
    }
}
