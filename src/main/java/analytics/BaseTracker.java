/*
 * Keeps one random UUID per install in private preferences and creates and saves it on first
 * construction. Subclass trackers read it through getUuid.
 */
package analytics;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public abstract class BaseTracker implements AnalyticsTracker {
    public BaseTracker(Context context) {
        // Reuse the stored install id, or create and store a new one.
        uuid = getPreferences(context).getString("uuid_string", "");
        // An empty result means no id is stored yet, since empty is the default passed to
        // getString.
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            getPreferences(context).edit().putString("uuid_string", uuid).apply();
        }
    }

    private String uuid;

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("uuid_prefs", Context.MODE_PRIVATE);
    }

    public String getUuid() {
        return uuid;
    }
}
