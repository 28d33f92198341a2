/*
 * Sends the push token by POST to the backend's fcm-token path, as a one-field JSON payload that
 * BaseRequest encodes with the request's key and salt.
 */
package com.lanbelix.sdk.business.api;

import android.content.Context;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/** Registers the device's push (FCM) token with the backend. */
class FcmRegistrationRequest extends BackendApi.BaseRequest {

    private final String token;

    FcmRegistrationRequest(Context context, String token, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(context, "fcm-token", listener, errorListener);
        this.token = token;
    }

    @Override
    protected String getPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null token leaves the key out of the object.
            jsonObject.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
