/*
 * Builds the request to "push-click", whose payload is a JSON object holding the push click id
 * under "uuid", as passed from ApiClient.sendPushClick. The body is that JSON passed through the
 * native processLight with the key and salt inherited from the base request.
 */
package com.lanbelix.sdk.business.api;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PushClickRequest extends BackendApi.BaseRequest {

    private final String uuid;

    public PushClickRequest(Context context, String uuid, Response.Listener listener, Response.ErrorListener errorListener) {
        super(context, "push-click", listener, errorListener);
        this.uuid = uuid;
    }

    @Override
    protected String getEncryptedBody() {
        return new NativeDtLibrary().processLight(getPayload(), this.key, this.salt);
    }

    @Override
    protected String getPayload() {
        JSONObject jsonObject = new JSONObject();
        Log.d("TerraSDK", "getStringBody: " + uuid);
        try {
            // A null uuid makes put remove the key, so the payload becomes "{}".
            jsonObject.put("uuid", uuid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
