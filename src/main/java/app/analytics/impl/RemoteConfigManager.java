/*
 * Wraps Firebase Remote Config with fixed defaults and starts one fetch-and-activate when the
 * manager is constructed. Reads go straight to the Firebase instance, so they return defaults
 * until that fetch activates new values. fetchConfig lets callers wait on the same task and
 * receive the config on success, or null on failure.
 */
package app.analytics.impl;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.analytics.BuildChecker;

import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;

public class RemoteConfigManager {

    /**
     * A raw static map shared by every instance; its keys answer reads before any fetch activates.
     */
    private static final Map defaults = new HashMap<>();
    private final FirebaseRemoteConfig remoteConfig;
    private final Task fetchTask;

    // Статические дефолтные значения Remote Config

    static {
        defaults.put("show_additional_rewarded_ad", false);
    }

    // Настраиваем минимальный интервал обновления и устанавливаем дефолтные параметры

    public RemoteConfigManager() {

        remoteConfig = FirebaseRemoteConfig.getInstance();

        // The interval is in seconds: values are refetched at most hourly, while debug builds use
        // 0 so that every fetch goes to the server.
        long fetchInterval = 3600;

        if (BuildChecker.isDebug()) {
            fetchInterval = 0;
        }

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(fetchInterval)
                .build();

        remoteConfig.setDefaultsAsync(defaults);
        remoteConfig.setConfigSettingsAsync(configSettings);

        // Kept so fetchConfig can attach listeners later; a Task that has already finished still
        // calls listeners added afterwards.
        fetchTask = remoteConfig.fetchAndActivate();

        fetchTask.addOnSuccessListener((OnSuccessListener<Boolean>) RemoteConfigManager::onFetchSucceeded);
    }

    private static void onFetchSucceeded(Boolean result) {
        Log.d("TerraSDK", "Remote config was fetched");
    }

    // Получить значение Remote Config по ключу или строку по умолчанию

    public String getStringOrDefault(String key, String defaultValue) {
        // An empty remote string counts as unset, so a key with value "" returns defaultValue.
        if (TextUtils.isEmpty(remoteConfig.getString(key)))
            return defaultValue;
        return remoteConfig.getString(key);
    }

    // Проверить статус фичи
    public boolean isFeatureEnabled(String name) {
        // Returns false for a key with no remote value and no default.
        return remoteConfig.getBoolean(name);
    }

    // Если обновление было выполнено, передать конфиг, иначе передать null
    public void fetchConfig(RemoteConfigCallback callback) {
        // Each call adds a new pair of listeners, and exactly one of them fires for that caller.
        fetchTask.addOnSuccessListener((OnSuccessListener<Boolean>) r -> notifyConfigReady(callback, r));
        fetchTask.addOnFailureListener(e -> onFetchFailed(callback, e));
    }

    private void notifyConfigReady(RemoteConfigCallback callback, Boolean result) {
        callback.onConfigReady(remoteConfig);
    }

    private static void onFetchFailed(RemoteConfigCallback callback, Exception exception) {
        callback.onConfigReady(null);
    }


    public interface RemoteConfigCallback {
        void onConfigReady(FirebaseRemoteConfig config);
    }
}
