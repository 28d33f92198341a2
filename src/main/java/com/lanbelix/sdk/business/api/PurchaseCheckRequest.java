/*
 * Builds the request to "purchases/check", which ApiClient.verifySubscription creates with its
 * listeners. getPayload builds a JSON object from productId, purchaseToken, conversionId and, when
 * non-empty, serverKey. getEncryptedBody passes that string through the native processLight with
 * the key and salt inherited from the base request.
 */
package com.lanbelix.sdk.business.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseCheckRequest extends BackendApi.BaseRequest {

    private final String productId;
    private final String purchaseToken;
    private final String conversionId;
    private final String serverKey;

    public PurchaseCheckRequest(
            Context context,
            String productId,
            String purchaseToken,
            String conversionId,
            String serverKey,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener
    ) {
        super(context, "purchases/check", listener, errorListener);
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.conversionId = conversionId;
        this.serverKey = serverKey;
    }

    @Override
    protected String getEncryptedBody() {
        // A new NativeDtLibrary is made on each call, but the native library is loaded only once,
        // by its static initialiser.
        return new NativeDtLibrary().processLight(getPayload(), this.key, this.salt);
    }

    @Override
    protected String getPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            // put with a null value removes the key, so null fields are left out of the JSON
            // rather than sent as null.
            jsonObject.put("productId", productId);
            jsonObject.put("purchaseToken", purchaseToken);
            jsonObject.put("conversionId", conversionId);
            // TextUtils.isEmpty treats null and "" alike, so an empty key is left out rather than
            // sent.
            if (!TextUtils.isEmpty(serverKey)) {
                jsonObject.put("serverKey", serverKey);
            }
        } catch (JSONException e) {
            // If a put fails, the stack trace is printed and the JSON built so far is still
            // returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
