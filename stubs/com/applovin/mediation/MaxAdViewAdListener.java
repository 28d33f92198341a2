/* Stand-in for the AppLovin MAX SDK (not served): banner (MaxAdView) callbacks. */
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
