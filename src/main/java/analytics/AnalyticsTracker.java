/*
 * Contract for analytics backends: user properties, events with or without parameters, and
 * flag-gated events.
 */
package analytics;

import android.os.Bundle;

public interface AnalyticsTracker {
    void setUserProperty(String key, String value);
    void logEvent(String name, Bundle params);
    void sendEvent(String name);
    void logEventIf(String name, boolean isDebug);
}
