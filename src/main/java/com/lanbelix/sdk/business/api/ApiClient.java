/*
 * Sends the SDK's backend calls through a single Volley request queue: subscription check and
 * registration, app status, push token registration, push clicks and conversion events. Each
 * public method builds one request object with success and error lambdas and adds it to the queue.
 * Results arrive later through the callbacks. Failures are logged, recorded to Crashlytics or sent
 * as analytics events rather than thrown. Methods that take a conversionId send nothing when it is
 * null or empty, and their callbacks are then never run.
 */
package com.lanbelix.sdk.business.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONException;
import org.json.JSONObject;

import analytics.AnalyticsTracker;
import app.push.PushManager;

public class ApiClient {
    private final Context context;
    /**
     * Created once in the constructor; every request from this client is dispatched through it.
     */
    private final RequestQueue requestQueue;
    private final AnalyticsTracker analytics;

    public interface AppStatusCallback {
        void onResult(AppStatus status);
    }

    public interface BooleanCallback {
        void onResult(boolean success);
    }

    public ApiClient(Context context, AnalyticsTracker analytics) {
        this.requestQueue = Volley.newRequestQueue(context);
        this.context = context;
        this.analytics = analytics;
    }

    /**
     * Records the HTTP status code when the server answered, otherwise the error message; a
     * not-found reply, for example, is logged as "404".
     */
    private void reportClickPushError(VolleyError error) {
        Bundle bundle = new Bundle();
        if (error.networkResponse != null) {
            bundle.putString("error", String.valueOf(error.networkResponse.statusCode));
        } else {
            bundle.putString("error", error.getMessage());
        }
        this.analytics.logEvent("error_sending_click_push", bundle);
    }

    /**
     * Unlike the other error reporters, this stores networkResponse.toString() rather than the
     * status code, then runs the caller's onError if one was given.
     */
    private void reportDeviceStatError(Runnable onError, VolleyError error) {
        Bundle bundle = new Bundle();
        if (error.networkResponse != null) {
            bundle.putString("error", error.networkResponse.toString());
        } else {
            bundle.putString("error", error.getMessage());
        }
        this.analytics.logEvent("error_sending_device_stat", bundle);
        if (onError != null) {
            onError.run();
        }
    }

    /**
     * Reports the reply's "data.valid" flag. A network error or a reply that fails to parse is
     * reported as true, so the caller sees the subscription as valid. When conversionId is null or
     * empty, nothing is sent and callback is never called.
     */
    public void verifySubscription(String productId, String purchaseToken, String conversionId, String serverKey, BooleanCallback callback) {
        Log.d("TerraSDK", "Verification subscription started");
        if (conversionId != null && !conversionId.isEmpty()) {
            PurchaseCheckRequest request = new PurchaseCheckRequest(this.context, productId, purchaseToken, conversionId, serverKey, response -> {
                Log.d("TerraSDK", "Verification subscription success");
                if (callback != null) {
                    try {
                        JSONObject JSONObject = new JSONObject(response);
                        boolean valid = JSONObject.getJSONObject("data").getBoolean("valid");
                        Log.d("TerraSDK", "Verification subscription, valid: " + valid);
                        callback.onResult(valid);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onResult(true);
                    }
                }
            }, error -> {
                Log.d("TerraSDK", "Verification subscription failed");
                if (callback != null) {
                    callback.onResult(true);
                }
            });
            this.requestQueue.add(request);
        }
    }

    /**
     * onSuccess runs only after a successful reply; an error is only logged. purchaseTime is an
     * int, so the caller must pass a value that fits in 32 bits.
     */
    public void registerSubscription(String orderId, String productId, int purchaseTime, String purchaseToken, String conversionId, String serverKey, Runnable onSuccess) {
        Log.d("TerraSDK", "Register subscription started");
        if (conversionId != null && !conversionId.isEmpty()) {
            PurchaseRegisterRequest request = new PurchaseRegisterRequest(this.context, orderId, productId, purchaseTime, purchaseToken, conversionId, serverKey, response -> {
                Log.d("TerraSDK", "Register subscription success");
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }, error -> Log.d("TerraSDK", "Register subscription failed"));
            this.requestQueue.add(request);
        }
    }

    /**
     * Reads "data.banned" from the reply. When "data.newAppInfo" is present, its four string
     * fields are also copied into the AppStatus. The request has no error listener, and a parse
     * failure is only recorded to Crashlytics, so on either failure callback is never called.
     * callback must be non-null because it is called without a check.
     */
    public void fetchAppStatus(final AppStatusCallback callback) {
        HealthStrikeRequest request = new HealthStrikeRequest(this.context, response -> {
            if (DebugConfig.LoggingFlags.isEnabled()) {
                Log.d("TerraSDK", "App health response: " + response);
            }
            try {
                JSONObject data = new JSONObject(response).getJSONObject("data");
                boolean banned = data.getBoolean("banned");
                // optJSONObject returns null when the key is missing or is not an object, which
                // selects the constructor that sets only the ban flag.
                JSONObject updateObject = data.optJSONObject("newAppInfo");
                if (updateObject == null) {
                    callback.onResult(new AppStatus(banned));
                } else {
                    // getString throws if any of the four keys is missing, which skips the
                    // callback entirely.
                    String iconUrl = updateObject.getString("iconUrl");
                    String appName = updateObject.getString("appNameUpdate");
                    String packageForInstall = updateObject.getString("packageForInstall");
                    String url = updateObject.getString("url");
                    callback.onResult(new AppStatus(banned, iconUrl, appName, packageForInstall, url));
                }
            } catch (JSONException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        });
        this.requestQueue.add(request);
    }

    /**
     * On success, sets "token_success" to true in tokenHolder's preferences. On failure, it only
     * logs an analytics event and leaves the flag unchanged.
     */
    public void registerToken(final PushManager tokenHolder, String token) {
        FcmRegistrationRequest request = new FcmRegistrationRequest(this.context, token, response -> {
            Log.d("TerraSDK", "Success");
            tokenHolder.getPrefs().edit().putBoolean("token_success", true).apply();
        }, error -> {
            Log.d("TerraSDK", "Error");
            Bundle bundle = new Bundle();
            if (error.networkResponse != null) {
                bundle.putString("error", String.valueOf(error.networkResponse.statusCode));
            } else {
                bundle.putString("error", error.getMessage());
            }
            this.analytics.logEvent("error_sending_token_device", bundle);
        });
        this.requestQueue.add(request);
    }

    public void sendPushClick(String pushClickId) {
        PushClickRequest request = new PushClickRequest(this.context, pushClickId, response -> Log.d("FirebaseMes", "Success"), error -> {
            reportClickPushError(error);
        });
        this.requestQueue.add(request);
    }

    /**
     * Sends a conversion event with no value and no parameters.
     */
    public void sendDeviceStatSimple(String conversionId, String serverKey, String eventName, Runnable onSuccess, Runnable onError) {
        sendDeviceStat(conversionId, serverKey, eventName, null, null, onSuccess, onError);
    }

    /**
     * When conversionId is null or empty, nothing is sent and neither callback runs.
     */
    public void sendDeviceStat(String conversionId, String serverKey, String eventName, Double eventValue, Bundle eventParams, Runnable onSuccess, Runnable onError) {
        if (conversionId != null && !conversionId.isEmpty()) {
            ConversionEventRequest request = new ConversionEventRequest(this.context, conversionId, serverKey, eventName, eventValue, eventParams, response -> {
                if (onSuccess != null) {
                    onSuccess.run();
                }
            }, error -> reportDeviceStatError(onError, error));
            this.requestQueue.add(request);
        }
    }
}
