/*
 * Defines the GET request to "health/strike", which has no error listener. Its payload is empty,
 * and the body is that empty string passed through the native processLight with the base request's
 * key and salt.
 */
package com.lanbelix.sdk.business.api;

import android.content.Context;

import com.android.volley.Response;

class HealthStrikeRequest extends BackendApi.BaseRequest {
    HealthStrikeRequest(Context context, Response.Listener<String> listener) {
        super(Method.GET, context, "health/strike", listener, null);
    }

    @Override
    protected String getEncryptedBody() {
        return new NativeDtLibrary().processLight(getPayload(), this.key, this.salt);
    }

    @Override
    protected String getPayload() {
        return "";
    }
}
