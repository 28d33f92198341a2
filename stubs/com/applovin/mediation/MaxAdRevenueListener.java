/* Stand-in for the AppLovin MAX SDK (not served): impression-level revenue callback. */
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
