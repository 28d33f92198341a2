/*
 * Passes tracker calls to the FirebaseAnalytics instance obtained for the context at construction.
 * Events without parameters are logged with a null bundle.
 */
package analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

@SuppressWarnings("unused")
public class FirebaseTracker extends BaseTracker {
    private final FirebaseAnalytics firebaseAnalytics;
    public FirebaseTracker(Context context) {
        super(context);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void setUserProperty(String name, String value) {
        firebaseAnalytics.setUserProperty(name, value);
    }

    @Override
    public void logEvent(String name, Bundle params) {
        firebaseAnalytics.logEvent(name, params);
    }

    @Override
    public void sendEvent(String name) {
        firebaseAnalytics.logEvent(name, null);
    }

    /**
     * Unlike sendEvent, this logs only when isDebug is true, so a call with false does nothing.
     */
    @Override
    public void logEventIf(String name, boolean isDebug) {
        if (isDebug) {
            firebaseAnalytics.logEvent(name, null);
        }
    }
}
