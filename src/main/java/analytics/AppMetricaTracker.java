/*
 * Reports analytics to AppMetrica. The constructor activates the SDK with the given key and turns
 * on activity auto-tracking. User properties are sent as a profile attribute tied to the install
 * id from BaseTracker. Events are reported only when the debug-flagged methods get true, so
 * logEvent and sendEvent, which pass false, report nothing.
 */
package analytics;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import io.appmetrica.analytics.AppMetrica;
import io.appmetrica.analytics.AppMetricaConfig;
import io.appmetrica.analytics.profile.Attribute;
import io.appmetrica.analytics.profile.UserProfile;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
public class AppMetricaTracker extends BaseTracker {
    public AppMetricaTracker(Context context, Application application, String key) {
        super(context);
        AppMetricaConfig config = AppMetricaConfig.newConfigBuilder(key)
                .build();

        AppMetrica.activate(context.getApplicationContext(), config);
        AppMetrica.enableActivityAutoTracking(application);
    }


    @Override
    public void setUserProperty(String name, String value) {
        UserProfile userProfile = UserProfile.newBuilder()
                .apply(
                        Attribute.customString(name)
                                .withValue(value)
                ).build();

        // The profile ID is set before reporting so the attribute is tied to this install's id.
        AppMetrica.setUserProfileID(getUuid());
        AppMetrica.reportUserProfile(userProfile);
    }

    // Event reporting through this entry point is switched off.
    @Override
    public void logEvent(String name, Bundle params) {
        logEventWithBundle(name, params, false);
    }

    /**
     * Reports only when isDebug is true, and also writes the name and bundle to the error log.
     * params must then be non-null, because its keys are iterated.
     */
    public void logEventWithBundle(String name, Bundle params, boolean isDebug) {
        if (isDebug) {
            Log.e("ym_issue", name + ", " + params);
            Map<String, Object> extra = new HashMap<>();
            // Null bundle values become the string "null", so every key still appears in the
            // reported map.
            for (String key : params.keySet()) extra.put(key, params.get(key) == null ? "null" : params.get(key));
            AppMetrica.reportEvent(name, extra);
        }
    }

    @Override
    public void sendEvent(String name) {
        logEventIf(name, false);
    }

    @Override
    public void logEventIf(String name, boolean isDebug) {
        if (isDebug) {
            Log.e("ym_issue", name);
            AppMetrica.reportEvent(name);
        }
    }
}
