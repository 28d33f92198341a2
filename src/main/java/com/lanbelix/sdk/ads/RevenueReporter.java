/*
 * Turns each AppLovin MAX ad revenue callback into analytics records. reportRevenue first logs
 * events through the shared EventBroadcaster, then sends the same revenue to AppMetrica in USD.
 * Revenue precision strings are mapped to small integer codes, which are used in both records.
 */
package com.lanbelix.sdk.ads;

import android.os.Bundle;

import app.analytics.impl.EventBroadcaster;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.lanbelix.sdk.business.api.ApiClient;

import io.appmetrica.analytics.AdRevenue;
import io.appmetrica.analytics.AdType;
import io.appmetrica.analytics.AppMetrica;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class RevenueReporter {

    private final EventBroadcaster analytics;
    private final ApiClient apiClient;

    /**
     * Declares no methods; the constructor accepts a sink but does not store it.
     */
    public interface RevenueEventSink {
    }

    public RevenueReporter(EventBroadcaster analytics, ApiClient apiClient, RevenueEventSink sink) {
        this.analytics = analytics;
        this.apiClient = apiClient;
    }

    /**
     * Maps MAX precision names to codes: undefined 0, estimated 1, publisher_defined 2, exact 3.
     * Any other string also gives 0.
     */
    private int toPrecisionCode(String precision) {
        if (precision.equals("publisher_defined")) {
            return 2;
        } else if (precision.equals("exact")) {
            return 3;
        } else if (precision.equals("estimated")) {
            return 1;
        } else if (precision.equals("undefined")) {
            return 0;
        }
        return 0;
    }

    private void reportImpression(MaxAd ad, String adUnitId, String adId) {
        // Revenue is in dollars, so 0.0025 becomes 2500.0 micros; the long casts below drop any
        // fraction.
        double valueMicros = ad.getRevenue() * 1000000;
        Bundle params = new Bundle();
        params.putString("adUnit", adUnitId);
        params.putString("adUnitKey", adId);
        // Interstitial impressions also get ad_inter_shown, which is logged before the revenue
        // fields are added to the bundle.
        if (ad.getFormat() == MaxAdFormat.INTERSTITIAL) {
            analytics.logEvent("ad_inter_shown", params);
        }
        params.putString("currency", "USD");
        params.putDouble("value", ad.getRevenue());
        params.putLong("valueMicros", (long) valueMicros);
        params.putInt("precision", toPrecisionCode(ad.getRevenuePrecision()));
        params.putLong("valuemicros", (long) valueMicros);
        params.putString("adunitid", adUnitId);
        params.putString("provider", ad.getNetworkName());
        params.putString("network", ad.getNetworkName());
        analytics.logEvent("paid_ad_impression", params);
    }

    public void reportRevenue(MaxAd ad, String adUnitId, String adId) {
        reportImpression(ad, adUnitId, adId);
        double valueMicros = ad.getRevenue() * 1000000;
        Map<String, String> payload = new HashMap<>();
        // Stored as the double's string form, so 2500 micros is sent as 2500.0.
        payload.put("valueMicros", String.valueOf(valueMicros));
        AdRevenue.Builder adRevenueBuilder = AdRevenue.newBuilder(BigDecimal.valueOf(ad.getRevenue()), Currency.getInstance("USD"));
        adRevenueBuilder.withAdNetwork(ad.getNetworkName());

        adRevenueBuilder.withAdType(AdType.OTHER)
                .withAdUnitId(adUnitId)
                .withPrecision(String.valueOf(toPrecisionCode(ad.getRevenuePrecision())))
                .withPayload(payload)
        ;
        AppMetrica.reportAdRevenue(adRevenueBuilder.build());

    }
}
