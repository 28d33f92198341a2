/*
 * Reports ad clicks and impressions as named analytics events. Each event carries the ad type's
 * name and the placement id in a Bundle and goes to the one EventBroadcaster given at
 * construction, which forwards it to its registered trackers.
 */
package app.analytics.impl;

import android.os.Bundle;

public class AdEventTracker {
    private final EventBroadcaster eventBroadcaster;
    
    public AdEventTracker(EventBroadcaster eventBroadcaster) {
        this.eventBroadcaster = eventBroadcaster;
    }
    
    public void trackClick(AdType adType, String placementId) {
        Bundle params = new Bundle();
        // For these constants toString gives the constant name, such as BANNER, and a null adType
        // throws NullPointerException here before anything is logged.
        params.putString("adType", adType.toString());
        params.putString("placementId", placementId);
        
        eventBroadcaster.logEvent("ad_click_mine", params);
    }
    
    public void trackImpression(AdType adType, String placementId) {
        Bundle params = new Bundle();
        params.putString("adType", adType.toString());
        params.putString("placementId", placementId);
        
        eventBroadcaster.logEvent("ad_impression_mine", params);
    }
    
    public enum AdType {
        INTERSTITIAL,
        REWARDED,
        NATIVE,
        BANNER,
        APP_OPEN
    }
}
