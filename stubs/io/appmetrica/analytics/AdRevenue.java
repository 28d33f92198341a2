/* Stand-in for the AppMetrica SDK (not served): one ad revenue report, made by its builder. */
package io.appmetrica.analytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

/**
 * Here the builder's values are only kept so that toString can print them when the logging
 * AppMetrica.reportAdRevenue stub reports this; nothing is sent anywhere.
 */
public class AdRevenue {
    private final BigDecimal revenue;
    private final Currency currency;
    private final String adNetwork;
    private final AdType adType;
    private final String adUnitId;
    private final String precision;
    private final Map<String, String> payload;

    private AdRevenue(Builder b) {
        revenue = b.revenue;
        currency = b.currency;
        adNetwork = b.adNetwork;
        adType = b.adType;
        adUnitId = b.adUnitId;
        precision = b.precision;
        payload = b.payload;
    }

    public static Builder newBuilder(BigDecimal revenue, Currency currency) {
        return new Builder(revenue, currency);
    }

    @Override
    public String toString() {
        return revenue + " " + currency + " network=" + adNetwork + " type=" + adType + " unit=" + adUnitId
                + " precision=" + precision + " payload=" + payload;
    }

    public static class Builder {
        private final BigDecimal revenue;
        private final Currency currency;
        private String adNetwork;
        private AdType adType;
        private String adUnitId;
        private String precision;
        private Map<String, String> payload;

        Builder(BigDecimal revenue, Currency currency) {
            this.revenue = revenue;
            this.currency = currency;
        }

        public Builder withAdNetwork(String adNetwork) {
            this.adNetwork = adNetwork;
            return this;
        }

        public Builder withAdType(AdType adType) {
            this.adType = adType;
            return this;
        }

        public Builder withAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return this;
        }

        public Builder withPrecision(String precision) {
            this.precision = precision;
            return this;
        }

        public Builder withPayload(Map<String, String> payload) {
            this.payload = payload;
            return this;
        }

        public AdRevenue build() {
            return new AdRevenue(this);
        }
    }
}
