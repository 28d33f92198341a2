/*
 * Sends the app's analytics through the EventTracker singleton, seeded with attribution data from
 * TerraSdk's source store. The constructor builds an SdkConfig, initializes the tracker, then
 * copies attribution keys into user params. Event methods call ensureInitialized first, which,
 * while the tracker is not enabled, registers reportCampaign as the referrer tracker's success
 * listener to push campaign values later.
 */
package app.features;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.analytics.TerraSdk;

import analytics.BaseTracker;

import event.tracking.EventTracker;

import settings.SdkConfig;

public class AnalyticsTracker extends BaseTracker {
    private final EventTracker eventTracker;

    public AnalyticsTracker(Context context) {
        super(context);
        // The final flag is true only when the source store has at least one parameter.
        var config = new SdkConfig(
                this.getUuid(),
                "com.app.champion.pro",
                "1.0.45",
                TerraSdk.getInstance().getSourceStore().getCnvId(),
                TerraSdk.getInstance().getSourceStore().getSrvId(),
                TerraSdk.getInstance().getSourceStore().getParams().get("utm_medium"),
                TerraSdk.getInstance().getSourceStore().getParams().get("utm_campaign"),
                TerraSdk.getInstance().getSourceStore().getParams().get("utm_source"),
                null,
                null,
                !TerraSdk.getInstance().getSourceStore().getParams().isEmpty()
        );

        var tracker = EventTracker.INSTANCE;
        // The champion.events.url system property overrides the built-in endpoint; the tracker
        // must be initialized before forwardAttribution writes user params through it.
        tracker.initialize(context, System.getProperty("champion.events.url", "https://analytics.tracker.example/"), config);
        forwardAttribution();

       eventTracker = tracker;
    }

    /**
     * Each of six keys is forwarded only when present; src is renamed to source_user, and the rest
     * keep their names.
     */
    private void forwardAttribution() {
        var params = TerraSdk.getInstance().getSourceStore().getParams();

        if (params.containsKey("src")) EventTracker.INSTANCE.setUserParam("source_user", params.get("src"));
        if (params.containsKey("country")) EventTracker.INSTANCE.setUserParam("country", params.get("country"));
        if (params.containsKey("zone_id")) EventTracker.INSTANCE.setUserParam("zone_id", params.get("zone_id"));
        if (params.containsKey("cnv_id")) EventTracker.INSTANCE.setUserParam("cnv_id", params.get("cnv_id"));
        if (params.containsKey("srv_id")) EventTracker.INSTANCE.setUserParam("srv_id", params.get("srv_id"));
        if (params.containsKey("sen")) EventTracker.INSTANCE.setUserParam("sen", params.get("sen"));
    }

    /**
     * Reads conversion, service and UTM values at call time, so data that arrives after
     * construction reaches the tracker.
     */
    private void reportCampaign() {
        eventTracker.updateParams(
                TerraSdk.getInstance().getSourceStore().getCnvId(),
                TerraSdk.getInstance().getSourceStore().getSrvId(),
                TerraSdk.getInstance().getSourceStore().getParams().get("utm_medium"),
                TerraSdk.getInstance().getSourceStore().getParams().get("utm_campaign"),
                TerraSdk.getInstance().getSourceStore().getParams().get("utm_source"));
    }

    @Override
    public void setUserProperty(String name, String value) {
        eventTracker.setUserParam(name, value);
    }

    @Override
    public void logEvent(String name, Bundle properties) {
        ensureInitialized();

        var params = new HashMap<String, String>();
        for (String key : properties.keySet()) {
            var value = properties.get(key);
            // A null bundle value is sent as the text null; other values use toString, so 5
            // becomes "5".
            var str = value == null ? "null" : value.toString();
            params.put(key, str);
        }

        eventTracker.trackEvent(name, params);
    }

    public void ensureInitialized() {
        if (!eventTracker.isEnabled()) {
            TerraSdk.getInstance().getReferrerTracker().setSuccessListener(this::reportCampaign);
        }
    }

    @Override
    public void sendEvent(String eventName) {
        ensureInitialized();
        eventTracker.trackEvent(eventName, null);
    }

    @Override
    public void logEventIf(String eventName, boolean condition) {
        // With a false condition nothing is sent and no listener is registered.
        if (condition) {
            ensureInitialized();
            eventTracker.trackEvent(eventName, null);
        }
    }
}
