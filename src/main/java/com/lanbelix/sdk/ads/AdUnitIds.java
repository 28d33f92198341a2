package com.lanbelix.sdk.ads;

/**
 * Immutable set of resource names and ids for the trigger screen and its notification. It can only
 * be made through AdUnitIdsBuilder.build(), which rejects missing required values.
 */
public class AdUnitIds {
    private final String notificationIcon;
    private final String notificationIconId;
    private final String notificationSubtextId;
    private final String notificationTextId;
    private final String mainActivity;
    private final String startInterId;
    private final String auxiliaryId;
    private final String triggerLayoutId;
    private final String notificationButtonId;
    private final String triggerResourceId;

    /**
     * Copies each builder field as it is, nulls included. All checking is left to build().
     */
    private AdUnitIds(AdUnitIdsBuilder builder) {
        this.mainActivity = AdUnitIdsBuilder.getMainActivity(builder);
        this.triggerLayoutId = AdUnitIdsBuilder.getTriggerLayoutId(builder);
        this.notificationIcon = AdUnitIdsBuilder.getNotificationIcon(builder);
        this.notificationIconId = AdUnitIdsBuilder.getNotificationIconId(builder);
        this.notificationTextId = AdUnitIdsBuilder.getNotificationTextId(builder);
        this.startInterId = AdUnitIdsBuilder.getStartInterId(builder);
        this.triggerResourceId = AdUnitIdsBuilder.getTriggerResourceId(builder);
        this.notificationButtonId = AdUnitIdsBuilder.getNotificationButtonId(builder);
        this.notificationSubtextId = AdUnitIdsBuilder.getNotificationSubtextId(builder);
        this.auxiliaryId = AdUnitIdsBuilder.getAuxiliaryId(builder);
    }

    /**
     * Static accessors let the builder's validation read fields of a config instance. The public
     * getters leave out mainActivity, triggerLayoutId and auxiliaryId, and notificationSubtextId
     * has no accessor on the config at all.
     */
    static String getStartInterIdFromConfig(AdUnitIds config) {
        return config.startInterId;
    }

    static String getNotificationIconIdFromConfig(AdUnitIds config) {
        return config.notificationIconId;
    }

    static String getNotificationTextIdFromConfig(AdUnitIds config) {
        return config.notificationTextId;
    }

    static String getTriggerLayoutIdFromConfig(AdUnitIds config) {
        return config.triggerLayoutId;
    }

    static String getNotificationButtonIdFromConfig(AdUnitIds config) {
        return config.notificationButtonId;
    }

    static String getNotificationIconFromConfig(AdUnitIds config) {
        return config.notificationIcon;
    }

    static String getMainActivity(AdUnitIds config) {
        return config.mainActivity;
    }

    static String getTriggerResourceId(AdUnitIds config) {
        return config.triggerResourceId;
    }

    static String getAuxiliaryId(AdUnitIds config) {
        return config.auxiliaryId;
    }

    public String getNotificationIconId() {
        return notificationIconId;
    }

    public String getTriggerResourceId() {
        return triggerResourceId;
    }

    public String getNotificationIcon() {
        return notificationIcon;
    }

    public String getStartInterId() {
        return startInterId;
    }

    public String getNotificationButtonId() {
        return notificationButtonId;
    }

    public String getNotificationTextId() {
        return notificationTextId;
    }

    /**
     * Fluent builder: every setter returns this, so calls can be chained in any order. A later
     * call to the same setter overwrites the earlier value.
     */
    public static class AdUnitIdsBuilder {
        private String notificationIcon;
        private String notificationIconId;
        private String notificationSubtextId;
        private String notificationTextId;
        private String startInterId;
        private String mainActivity;
        private String triggerLayoutId;
        private String auxiliaryId;
        private String notificationButtonId;
        private String triggerResourceId;

        static String getNotificationIconId(AdUnitIdsBuilder builder) {
            return builder.notificationIconId;
        }

        static String getNotificationSubtextId(AdUnitIdsBuilder builder) {
            return builder.notificationSubtextId;
        }

        static String getNotificationTextId(AdUnitIdsBuilder builder) {
            return builder.notificationTextId;
        }

        /**
         * Throws NullPointerException at the first missing required value, in this order, so a
         * single build reports only one missing field. Only null fails; an empty string passes.
         * notificationSubtextId is never checked, and auxiliaryId is read but not required, so
         * both may be null.
         */
        private void validate(AdUnitIds config) {
            if (config == null) {
                throw new NullPointerException("You're stub! Create trigger resources!");
            }
            if(AdUnitIds.getMainActivity(config) == null){
                throw new NullPointerException("You're stub! Add an main activity!");
            }
            if(AdUnitIds.getTriggerLayoutIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a layout's id for triggers!");
            }
            if(AdUnitIds.getNotificationIconFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add an icon for notifications!");
            }
            if(AdUnitIds.getNotificationIconIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add an icon's id for the notification's layout!");
            }
            if(AdUnitIds.getNotificationTextIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a text's id for the notification's layout!");
            }
            if(AdUnitIds.getStartInterIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add start inter id!");
            }
            // This message names no field; the check is for triggerResourceId.
            if(AdUnitIds.getTriggerResourceId(config) == null){
                throw new NullPointerException("You're stub!");
            }
            if(AdUnitIds.getNotificationButtonIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a button's id for the notification's layout!");
            }
            AdUnitIds.getAuxiliaryId(config);
        }

        static String getTriggerLayoutId(AdUnitIdsBuilder builder) {
            return builder.triggerLayoutId;
        }

        static String getNotificationButtonId(AdUnitIdsBuilder builder) {
            return builder.notificationButtonId;
        }

        static String getNotificationIcon(AdUnitIdsBuilder builder) {
            return builder.notificationIcon;
        }

        static String getMainActivity(AdUnitIdsBuilder builder) {
            return builder.mainActivity;
        }

        static String getStartInterId(AdUnitIdsBuilder builder) {
            return builder.startInterId;
        }

        static String getTriggerResourceId(AdUnitIdsBuilder builder) {
            return builder.triggerResourceId;
        }

        static String getAuxiliaryId(AdUnitIdsBuilder builder) {
            return builder.auxiliaryId;
        }

        /**
         * Setters accept null, which clears the value. build() then fails if that field is
         * required.
         */
        public AdUnitIdsBuilder setNotificationIcon(String notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public AdUnitIdsBuilder setNotificationIconId(String notificationIconId) {
            this.notificationIconId = notificationIconId;
            return this;
        }

        public AdUnitIdsBuilder setNotificationSubtextId(String notificationSubtextId) {
            this.notificationSubtextId = notificationSubtextId;
            return this;
        }

        public AdUnitIdsBuilder setNotificationButtonId(String notificationButtonId) {
            this.notificationButtonId = notificationButtonId;
            return this;
        }

        public AdUnitIdsBuilder setTriggerResourceId(String triggerResourceId) {
            this.triggerResourceId = triggerResourceId;
            return this;
        }

        public AdUnitIdsBuilder setMainActivity(String mainActivity) {
            this.mainActivity = mainActivity;
            return this;
        }

        public AdUnitIdsBuilder setTriggerLayoutId(String triggerLayoutId) {
            this.triggerLayoutId = triggerLayoutId;
            return this;
        }

        public AdUnitIdsBuilder setNotificationTextId(String notificationTextId) {
            this.notificationTextId = notificationTextId;
            return this;
        }

        public AdUnitIdsBuilder setStartInterId(String startInterId) {
            this.startInterId = startInterId;
            return this;
        }

        /**
         * Validation runs after construction, so a config with a missing required value is thrown
         * away and never returned.
         */
        public AdUnitIds build() {
            AdUnitIds config = new AdUnitIds(this);
            validate(config);
            return config;
        }
    }
}
