/*
 * Holds ten ad unit id strings that are copied once, from a mutable builder, into final fields.
 * The nested builder collects values through chained setters. build() constructs the instance
 * first and validates it afterwards, so an invalid instance is created but thrown away when
 * validation throws. Callers get the ids through the public getters or, inside the package,
 * through the static accessors that validation relies on.
 */
package com.lanbelix.sdk.ads;

/**
 * Immutable set of the ad unit ids, one per placement, as App reads them from its ad_unit_* strings
 * (AdManager decodes each before use). It can only be made through AdUnitIdsBuilder.build(), which
 * rejects missing required values.
 */
public class AdUnitIds {
    /**
     * Every field is final and is assigned only in the private constructor, so a built instance
     * never changes, even if its builder is changed and reused later.
     */
    private final String interstitialUnitId;
    private final String rewardedUnitId;
    private final String exitUnitId;
    private final String mediumUnitId;
    private final String splashUnitId;
    private final String appOpenUnitId;
    private final String auxiliaryId;
    private final String bigUnitId;
    private final String nativeUnitId;
    private final String bannerUnitId;

    /**
     * The constructor is private, so only the nested builder can create an instance. It reads each
     * value through the builder's static accessors. It stores values as given, including null, and
     * leaves every check to validate().
     */
    private AdUnitIds(AdUnitIdsBuilder builder) {
        this.splashUnitId = AdUnitIdsBuilder.getSplashUnitId(builder);
        this.bigUnitId = AdUnitIdsBuilder.getBigUnitId(builder);
        this.interstitialUnitId = AdUnitIdsBuilder.getInterstitialUnitId(builder);
        this.rewardedUnitId = AdUnitIdsBuilder.getRewardedUnitId(builder);
        this.mediumUnitId = AdUnitIdsBuilder.getMediumUnitId(builder);
        this.appOpenUnitId = AdUnitIdsBuilder.getAppOpenUnitId(builder);
        this.bannerUnitId = AdUnitIdsBuilder.getBannerUnitId(builder);
        this.nativeUnitId = AdUnitIdsBuilder.getNativeUnitId(builder);
        this.exitUnitId = AdUnitIdsBuilder.getExitUnitId(builder);
        this.auxiliaryId = AdUnitIdsBuilder.getAuxiliaryId(builder);
    }

    /**
     * Static accessors let the builder's validation read fields of a config instance. The public
     * getters leave out splashUnitId, bigUnitId and auxiliaryId, and exitUnitId
     * has no accessor on the config at all.
     */
    static String getAppOpenUnitIdFromConfig(AdUnitIds config) {
        return config.appOpenUnitId;
    }

    static String getRewardedUnitIdFromConfig(AdUnitIds config) {
        return config.rewardedUnitId;
    }

    static String getMediumUnitIdFromConfig(AdUnitIds config) {
        return config.mediumUnitId;
    }

    static String getBigUnitIdFromConfig(AdUnitIds config) {
        return config.bigUnitId;
    }

    static String getNativeUnitIdFromConfig(AdUnitIds config) {
        return config.nativeUnitId;
    }

    static String getInterstitialUnitIdFromConfig(AdUnitIds config) {
        return config.interstitialUnitId;
    }

    static String getSplashUnitId(AdUnitIds config) {
        return config.splashUnitId;
    }

    static String getBannerUnitId(AdUnitIds config) {
        return config.bannerUnitId;
    }

    static String getAuxiliaryId(AdUnitIds config) {
        return config.auxiliaryId;
    }

    /**
     * After a successful build, each of these six getters returns a non-null value, because
     * validate() rejects null in all of them. An empty string can still come back.
     */
    public String getRewardedUnitId() {
        return rewardedUnitId;
    }

    public String getBannerUnitId() {
        return bannerUnitId;
    }

    public String getInterstitialUnitId() {
        return interstitialUnitId;
    }

    public String getAppOpenUnitId() {
        return appOpenUnitId;
    }

    public String getNativeUnitId() {
        return nativeUnitId;
    }

    public String getMediumUnitId() {
        return mediumUnitId;
    }

    /**
     * The setters store the value and return the same builder, so calls can be chained in any
     * order. A later call to the same setter overwrites the earlier value.
     */
    public static class AdUnitIdsBuilder {
        private String interstitialUnitId;
        private String rewardedUnitId;
        private String exitUnitId;
        private String mediumUnitId;
        private String appOpenUnitId;
        private String splashUnitId;
        private String bigUnitId;
        private String auxiliaryId;
        private String nativeUnitId;
        private String bannerUnitId;

        static String getRewardedUnitId(AdUnitIdsBuilder builder) {
            return builder.rewardedUnitId;
        }

        static String getExitUnitId(AdUnitIdsBuilder builder) {
            return builder.exitUnitId;
        }

        static String getMediumUnitId(AdUnitIdsBuilder builder) {
            return builder.mediumUnitId;
        }

        /**
         * Throws NullPointerException at the first missing required value, in this order, so a
         * single build reports only one missing field. Only null fails; an empty string passes.
         * exitUnitId is never checked, and auxiliaryId is read but not required, so
         * both may be null.
         */
        private void validate(AdUnitIds config) {
            if (config == null) {
                throw new NullPointerException("You're stub! Create trigger resources!");
            }
            // The checks run in a fixed order. For example, if both the splash and banner ids are
            // null, only the splash message is thrown, and the banner problem appears only after
            // the splash id is set and build() is called again.
            if(AdUnitIds.getSplashUnitId(config) == null){
                throw new NullPointerException("You're stub! Add an main activity!");
            }
            if(AdUnitIds.getBigUnitIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a layout's id for triggers!");
            }
            if(AdUnitIds.getInterstitialUnitIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add an icon for notifications!");
            }
            if(AdUnitIds.getRewardedUnitIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add an icon's id for the notification's layout!");
            }
            if(AdUnitIds.getMediumUnitIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a text's id for the notification's layout!");
            }
            if(AdUnitIds.getAppOpenUnitIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add start inter id!");
            }
            // This message names no field; the check is for bannerUnitId.
            if(AdUnitIds.getBannerUnitId(config) == null){
                throw new NullPointerException("You're stub!");
            }
            if(AdUnitIds.getNativeUnitIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a button's id for the notification's layout!");
            }
            AdUnitIds.getAuxiliaryId(config);
        }

        static String getBigUnitId(AdUnitIdsBuilder builder) {
            return builder.bigUnitId;
        }

        static String getNativeUnitId(AdUnitIdsBuilder builder) {
            return builder.nativeUnitId;
        }

        static String getInterstitialUnitId(AdUnitIdsBuilder builder) {
            return builder.interstitialUnitId;
        }

        static String getSplashUnitId(AdUnitIdsBuilder builder) {
            return builder.splashUnitId;
        }

        static String getAppOpenUnitId(AdUnitIdsBuilder builder) {
            return builder.appOpenUnitId;
        }

        static String getBannerUnitId(AdUnitIdsBuilder builder) {
            return builder.bannerUnitId;
        }

        static String getAuxiliaryId(AdUnitIdsBuilder builder) {
            return builder.auxiliaryId;
        }

        /**
         * Passing null is allowed here and clears a value set earlier. For a required field, this
         * makes the next build() throw.
         */
        public AdUnitIdsBuilder setInterstitialUnitId(String interstitialUnitId) {
            this.interstitialUnitId = interstitialUnitId;
            return this;
        }

        public AdUnitIdsBuilder setRewardedUnitId(String rewardedUnitId) {
            this.rewardedUnitId = rewardedUnitId;
            return this;
        }

        /**
         * exitUnitId is copied into the built instance but is neither validated nor exposed, so
         * any value, including null, is accepted.
         */
        public AdUnitIdsBuilder setExitUnitId(String exitUnitId) {
            this.exitUnitId = exitUnitId;
            return this;
        }

        public AdUnitIdsBuilder setNativeUnitId(String nativeUnitId) {
            this.nativeUnitId = nativeUnitId;
            return this;
        }

        public AdUnitIdsBuilder setBannerUnitId(String bannerUnitId) {
            this.bannerUnitId = bannerUnitId;
            return this;
        }

        public AdUnitIdsBuilder setSplashUnitId(String splashUnitId) {
            this.splashUnitId = splashUnitId;
            return this;
        }

        public AdUnitIdsBuilder setBigUnitId(String bigUnitId) {
            this.bigUnitId = bigUnitId;
            return this;
        }

        public AdUnitIdsBuilder setMediumUnitId(String mediumUnitId) {
            this.mediumUnitId = mediumUnitId;
            return this;
        }

        public AdUnitIdsBuilder setAppOpenUnitId(String appOpenUnitId) {
            this.appOpenUnitId = appOpenUnitId;
            return this;
        }

        /**
         * Each call makes a new instance from the builder's current values, so one builder can
         * produce several configs. Validation runs after construction, so a NullPointerException
         * from validate() escapes before the instance is returned.
         */
        public AdUnitIds build() {
            AdUnitIds config = new AdUnitIds(this);
            validate(config);
            return config;
        }
    }
}
