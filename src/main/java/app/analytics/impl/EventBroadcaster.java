/*
 * Fans each analytics call out to every BaseTracker added through addListener, in the order they
 * were added, so that callers work with one object instead of several trackers. Calls made before
 * any listener is added reach no tracker.
 */
package app.analytics.impl;

import android.os.Bundle;

import analytics.AnalyticsTracker;
import analytics.BaseTracker;

import java.util.ArrayList;
import java.util.List;

public class EventBroadcaster implements AnalyticsTracker {
    /**
     * Only ever grows: listeners are appended and never removed, and the same tracker added twice
     * receives every call twice.
     */
    private final List<BaseTracker> listeners = new ArrayList<>();

    @Override
    public void setUserProperty(String key, String value) {
        for (BaseTracker listener : listeners) {
            listener.setUserProperty(key, value);
        }
    }

    @Override
    public void logEvent(String event, Bundle params) {
        for (BaseTracker listener : listeners) {
            // The same Bundle instance is handed to each listener in turn.
            listener.logEvent(event, params);
        }
    }

    public String getUuid() {
        // With no listeners the empty string is returned as it stands.
        String name = "";
        for (BaseTracker listener : listeners) {
            // Each listener's getUuid is called, but only the last-added listener's value survives
            // the loop and is returned.
            name = listener.getUuid();
        }
        return name;
    }

    public void addListener(BaseTracker listener) {
        listeners.add(listener);
    }

    @Override
    public void sendEvent(String eventName) {
        for (BaseTracker listener : listeners) {
            listener.sendEvent(eventName);
        }
    }

    @Override
    public void logEventIf(String event, boolean condition) {
        for (BaseTracker listener : listeners) {
            listener.logEventIf(event, condition);
        }
    }
}
