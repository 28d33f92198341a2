/*
 * Builds the request to "purchases/register", which ApiClient.registerSubscription creates with
 * its listeners. getPayload builds JSON from orderId, productId, purchaseTime, purchaseToken,
 * conversionId and, when non-empty, serverKey. getEncryptedBody passes that string through the
 * native processLight with the inherited key and salt.
 */
package com.lanbelix.sdk.business.api;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseRegisterRequest extends BackendApi.BaseRequest {

    private final String productId;
    private final String purchaseToken;
    private final String conversionId;
    private final String serverKey;
    private final String orderId;
    private final int purchaseTime;

    public PurchaseRegisterRequest(
            Context context,
            String orderId,
            String productId,
            int purchaseTime,
            String purchaseToken,
            String conversionId,
            String serverKey,
            Response.Listener listener,
            Response.ErrorListener errorListener
    ) {
        super(context, "purchases/register", listener, errorListener);
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseTime = purchaseTime;
        this.orderId = orderId;
        this.conversionId = conversionId;
        this.serverKey = serverKey;
    }

    @Override
    protected String getEncryptedBody() {
        return new NativeDtLibrary().processLight(getPayload(), this.key, this.salt);
    }

    @Override
    protected String getPayload() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A null string value makes put remove the key, so that field is missing from the
            // JSON.
            jsonObject.put("orderId", orderId);
            jsonObject.put("productId", productId);
            // Stored as an int, so it appears as an unquoted JSON number, for example
            // "purchaseTime":1700000.
            jsonObject.put("purchaseTime", purchaseTime);
            jsonObject.put("purchaseToken", purchaseToken);
            jsonObject.put("conversionId", conversionId);
            // Left out when serverKey is null or "", since TextUtils.isEmpty treats both as empty.
            if (!TextUtils.isEmpty(serverKey)) {
                jsonObject.put("serverKey", serverKey);
            }
        } catch (JSONException e) {
            // On failure, the stack trace is printed and the partly built JSON is still returned.
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
