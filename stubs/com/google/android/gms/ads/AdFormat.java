/* Stand-in for Google Mobile Ads (not served): the ad formats the project maps to. */
package com.google.android.gms.ads;

public enum AdFormat {
    BANNER, INTERSTITIAL, REWARDED, UNKNOWN
}
