package app.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import alarm.AlarmClockHelper;

import app.analytics.TerraSdk;
import app.prefs.SdkPrefs;

import com.google.firebase.messaging.FirebaseMessaging;

/**
 * Keeps the FCM token and registers it with the backend. ApiClient.registerToken writes
 * "token_success" into getPrefs() once the backend has accepted the token.
 */
public class PushManager {

    private final Context context;
    private final SdkPrefs dataStore;

    public PushManager(Context context, SdkPrefs dataStore) {
        this.context = context;
        this.dataStore = dataStore;
    }

    public SharedPreferences getPrefs() {
        return dataStore.getPrefs();
    }

    /**
     * The token FCM hands out at start: registered again only when it is new or the backend has not
     * accepted it yet.
     */
    public void sendToken(String token) {
        if (!token.equals(getPrefs().getString("token", null)) || !getPrefs().getBoolean("token_success", false)) {
            saveToken(token);
        }
    }

    /**
     * A new or rotated token: stored, marked unregistered and sent to the backend.
     */
    public void saveToken(String token) {
        Log.d("TerraSDK", "saveToken");
        getPrefs().edit().putString("token", token).putBoolean("token_success", false).apply();
        TerraSdk.getInstance().getApiClient().registerToken(this, token);
    }

    /**
     * Drops the current FCM token and registers the fresh one FCM makes.
     */
    public void startNewToken() {
        FirebaseMessaging.getInstance().deleteToken().addOnCompleteListener(deleted ->
                FirebaseMessaging.getInstance().getToken().addOnSuccessListener(this::saveToken));
    }

    /**
     * Arms the next alarm-clock alarm again, since alarms set with AlarmManager do not outlive the
     * process that set them on every device.
     */
    public void scheduleAlarm() {
        AlarmClockHelper.scheduleAlarm(context);
    }
}
