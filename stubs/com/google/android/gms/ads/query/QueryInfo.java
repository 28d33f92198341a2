/* Stand-in for Google Mobile Ads (not served): an opaque bidding signal. generate makes one (format,
   time and random bytes, Base64) and hands it to the callback on the main looper. */
package com.google.android.gms.ads.query;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.android.gms.ads.AdFormat;
import com.google.android.gms.ads.AdRequest;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

public class QueryInfo {
    private final String query;

    private QueryInfo(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    public static void generate(Context context, AdFormat format, AdRequest request,
                                QueryInfoGenerationCallback callback) {
        byte[] nonce = new byte[24];
        new SecureRandom().nextBytes(nonce);
        String signal = format.name() + ":" + System.currentTimeMillis() + ":"
                + Base64.encodeToString(nonce, Base64.NO_WRAP | Base64.URL_SAFE);
        QueryInfo info = new QueryInfo(Base64.encodeToString(signal.getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE));
        new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(info));
    }
}
