/*
 * Builds the JSON payload for one conversion event. BackendApi.BaseRequest encodes it with the
 * request's key and salt and POSTs it to the device-stat path.
 */
package com.lanbelix.sdk.business.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A device stat: one conversion event (postback, retention day) of the install with the given
 * conversion id, with an optional value and parameters.
 */
class ConversionEventRequest extends BackendApi.BaseRequest {

    private final String conversionId;
    private final String serverKey;
    private final String eventName;
    private final Double value;
    private final Bundle params;

    ConversionEventRequest(Context context, String conversionId, String serverKey, String eventName, Double value, Bundle params,
                           Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Sent by POST to the base url plus device-stat.
        super(context, "device-stat", listener, errorListener);
        this.conversionId = conversionId;
        this.serverKey = serverKey;
        this.eventName = eventName;
        this.value = value;
        this.params = params;
    }

    @Override
    protected String getPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("conversionId", conversionId);
            // serverKey is left out when it is null or empty.
            if (!TextUtils.isEmpty(serverKey)) {
                jsonObject.put("serverKey", serverKey);
            }
            jsonObject.put("event", eventName);
            // Only a null value is left out, so 0.0 is still sent.
            if (value != null) {
                jsonObject.put("value", value);
            }
            if (params != null) {
                JSONObject paramsObject = new JSONObject();
                // Each parameter is sent as text, so an int 3 becomes "3" and a null value becomes
                // "null".
                for (String name : params.keySet()) {
                    paramsObject.put(name, String.valueOf(params.get(name)));
                }
                jsonObject.put("params", paramsObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
