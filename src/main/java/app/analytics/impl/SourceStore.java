/*
 * Persists referrer attribution values in a private preferences file: one string key per field,
 * plus the full parameter map as JSON. Setters are package-private and are used by the referrer
 * parser; getters are public for readers elsewhere.
 */
package app.analytics.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SourceStore {

    private final SharedPreferences prefs;
    private final Gson gson;

    public SourceStore(Context context) {
        prefs = context.getSharedPreferences("source_prefs", Context.MODE_PRIVATE);
        gson = new Gson();
    }

    void setCnvId(String id) {
        prefs.edit().putString("cnv_id_string", id).apply();
    }

    void setZoneId(String id) {
        prefs.edit().putString("zone_id_string", id).apply();
    }

    void setSource(String source) {
        prefs.edit().putString("source_string", source).apply();
    }

    public String getCnvId() {
        // Returns null when no cnv_id was stored, which needsPostback treats as no pending
        // postback.
        return prefs.getString("cnv_id_string", null);
    }

    void setSrvId(String id) {
        prefs.edit().putString("srv_id_string", id).apply();
    }

    public String getSrvId() {
        return prefs.getString("srv_id_string", null);
    }

    void setSenId(String id) {
        prefs.edit().putString("sen_id_string", id).apply();
    }

    public boolean hasSenId() {
        // The default "" means both a missing sen id and a stored empty one read as false.
        return !prefs.getString("sen_id_string", "").isEmpty();
    }

    void setReferrerUrl(String url) {
        prefs.edit().putString("referrer_url_string", url).apply();
    }

    void setCountry(String country) {
        prefs.edit().putString("country_string", country).apply();
    }

    void saveParams(Map<String, String> params) {
        // Serialization errors are recorded to Crashlytics and swallowed, leaving any earlier
        // params string in place.
        try {
            String paramsString = gson.toJson(params);
            prefs.edit().putString("params_string", paramsString).apply();
        } catch (Exception exception){
            FirebaseCrashlytics.getInstance().recordException(exception);
        }
    }

    @SuppressWarnings("unchecked")
    public Map<String, String> getParams() {
        String paramsString = prefs.getString("params_string", null);
        // Returns a new empty map when nothing was saved. Otherwise Gson rebuilds a map from the
        // stored JSON, whose values are strings because only string maps are saved.
        return paramsString == null ? new HashMap<>() : gson.fromJson(paramsString, Map.class);
    }
}
