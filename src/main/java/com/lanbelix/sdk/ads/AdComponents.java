/*
 * Holds the host activity together with the analytics helpers the ad classes share. The TerraSdk
 * event sender is fetched once and given both to a new AdEventTracker and to a new
 * RevenueReporter, so tracking and revenue events go through the same broadcaster; the getters
 * return these same instances.
 */
package com.lanbelix.sdk.ads;

import android.app.Activity;

import app.analytics.impl.AdEventTracker;
import app.analytics.impl.EventBroadcaster;
import app.analytics.TerraSdk;

public class AdComponents {
    private final Activity activity;
    private final AdEventTracker eventSink;
    private final EventBroadcaster analytics;
    private final RevenueReporter revenueReporter;

    public AdComponents(Activity act, RevenueReporter.RevenueEventSink revenueEventSink) {
        this.activity = act;
        this.analytics = TerraSdk.getInstance().getEventSender();
        this.eventSink = new AdEventTracker(this.analytics);
        this.revenueReporter = new RevenueReporter(this.analytics,
                TerraSdk.getInstance().getApiClient(), revenueEventSink);
    }


    public Activity getActivity() {
        return activity;
    }


    public AdEventTracker getEventSink() {
        return eventSink;
    }


    public EventBroadcaster getAnalytics() {
        return analytics;
    }


    public RevenueReporter getRevenueReporter() {
        return revenueReporter;
    }
}
