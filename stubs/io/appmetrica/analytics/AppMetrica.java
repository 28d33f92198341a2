/* Stand-in for the AppMetrica SDK (not served): activation, events, profiles and ad revenue go to
   logcat (tag AppMetrica). */
package io.appmetrica.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import io.appmetrica.analytics.profile.UserProfile;

import java.util.Map;

/**
 * Each call here only writes a line to logcat, and the profile ID is kept for that line; the real
 * SDK sends events, profiles and ad revenue to the AppMetrica service.
 */
public class AppMetrica {
    private static final String TAG = "AppMetrica";
    private static String userProfileId;

    public static void activate(Context context, AppMetricaConfig config) {
        Log.d(TAG, "activated with key " + config.apiKey);
    }

    public static void enableActivityAutoTracking(Application application) {
        Log.d(TAG, "activity auto tracking enabled");
    }

    public static void setUserProfileID(String id) {
        userProfileId = id;
    }

    public static void reportUserProfile(UserProfile profile) {
        Log.d(TAG, "user profile " + userProfileId + ": " + profile);
    }

    public static void reportEvent(String name) {
        Log.d(TAG, "event " + name);
    }

    public static void reportEvent(String name, Map<String, Object> attributes) {
        Log.d(TAG, "event " + name + " " + attributes);
    }

    public static void reportAdRevenue(AdRevenue revenue) {
        Log.d(TAG, "ad revenue " + revenue);
    }
}
