package com.lanbelix.sdk.business.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The app's backend. Its address can be replaced with the "champion.backend.url" setting (the
 * tests and the start command point it at the stand-in backend).
 */
public class BackendApi {
    private static final String BASE_URL = "https://backend.example/";
    private static final SecureRandom RANDOM = new SecureRandom();

    static String getBaseUrl() {
        return System.getProperty("champion.backend.url", BASE_URL);
    }

    /**
     * A backend call: POST (or the given method) to base url + path. The body is the subclass's
     * payload passed through NativeDtLibrary with this request's key and salt, which travel in the
     * "key" and "salt" headers; the answer is handed over as text.
     */
    public abstract static class BaseRequest extends Request<String> {
        protected final int key;
        protected final String salt;
        private final String packageName;
        private final Response.Listener<String> listener;

        public BaseRequest(Context context, String path, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            this(Method.POST, context, path, listener, errorListener);
        }

        public BaseRequest(int method, Context context, String path, Response.Listener<String> listener, Response.ErrorListener errorListener) {
            super(method, getBaseUrl() + path, errorListener);
            this.listener = listener;
            this.packageName = context.getPackageName();
            this.key = RANDOM.nextInt(Integer.MAX_VALUE);
            this.salt = UUID.randomUUID().toString();
        }

        /** The payload through the native library's light encoding, keyed by this request's key and salt. */
        protected String getEncryptedBody() {
            return new NativeDtLibrary().processLight(getPayload(), this.key, this.salt);
        }

        protected abstract String getPayload();

        @Override
        public String getBodyContentType() {
            return "application/json; charset=utf-8";
        }

        @Override
        public byte[] getBody() {
            String body = getEncryptedBody();
            return body == null ? null : body.getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public Map<String, String> getHeaders() {
            Map<String, String> headers = new HashMap<>();
            headers.put("key", String.valueOf(key));
            headers.put("salt", salt);
            headers.put("client-app", packageName);
            return headers;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            String text = new String(response.data, StandardCharsets.UTF_8);
            return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        protected void deliverResponse(String response) {
            if (listener != null) {
                listener.onResponse(response);
            }
        }
    }
}
