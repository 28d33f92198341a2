package com.lanbelix.sdk.ads;

/**
 * Immutable set of resource names and ids for the trigger screen and its notification. It can only
 * be made through TriggerConfigBuilder.build(), which rejects missing required values.
 */
public class TriggerConfig {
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
    private TriggerConfig(TriggerConfigBuilder builder) {
        this.mainActivity = TriggerConfigBuilder.getMainActivity(builder);
        this.triggerLayoutId = TriggerConfigBuilder.getTriggerLayoutId(builder);
        this.notificationIcon = TriggerConfigBuilder.getNotificationIcon(builder);
        this.notificationIconId = TriggerConfigBuilder.getNotificationIconId(builder);
        this.notificationTextId = TriggerConfigBuilder.getNotificationTextId(builder);
        this.startInterId = TriggerConfigBuilder.getStartInterId(builder);
        this.triggerResourceId = TriggerConfigBuilder.getTriggerResourceId(builder);
        this.notificationButtonId = TriggerConfigBuilder.getNotificationButtonId(builder);
        this.notificationSubtextId = TriggerConfigBuilder.getNotificationSubtextId(builder);
        this.auxiliaryId = TriggerConfigBuilder.getAuxiliaryId(builder);
    }

    /**
     * Static accessors let the builder's validation read fields of a config instance. The public
     * getters leave out mainActivity, triggerLayoutId and auxiliaryId, and notificationSubtextId
     * has no accessor on the config at all.
     */
    static String getStartInterIdFromConfig(TriggerConfig config) {
        return config.startInterId;
    }

    static String getNotificationIconIdFromConfig(TriggerConfig config) {
        return config.notificationIconId;
    }

    static String getNotificationTextIdFromConfig(TriggerConfig config) {
        return config.notificationTextId;
    }

    static String getTriggerLayoutIdFromConfig(TriggerConfig config) {
        return config.triggerLayoutId;
    }

    static String getNotificationButtonIdFromConfig(TriggerConfig config) {
        return config.notificationButtonId;
    }

    static String getNotificationIconFromConfig(TriggerConfig config) {
        return config.notificationIcon;
    }

    static String getMainActivity(TriggerConfig config) {
        return config.mainActivity;
    }

    static String getTriggerResourceId(TriggerConfig config) {
        return config.triggerResourceId;
    }

    static String getAuxiliaryId(TriggerConfig config) {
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
    public static class TriggerConfigBuilder {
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

        static String getNotificationIconId(TriggerConfigBuilder builder) {
            return builder.notificationIconId;
        }

        static String getNotificationSubtextId(TriggerConfigBuilder builder) {
            return builder.notificationSubtextId;
        }

        static String getNotificationTextId(TriggerConfigBuilder builder) {
            return builder.notificationTextId;
        }

        /**
         * Throws NullPointerException at the first missing required value, in this order, so a
         * single build reports only one missing field. Only null fails; an empty string passes.
         * notificationSubtextId is never checked, and auxiliaryId is read but not required, so
         * both may be null.
         */
        private void validate(TriggerConfig config) {
            if (config == null) {
                throw new NullPointerException("You're stub! Create trigger resources!");
            }
            if(TriggerConfig.getMainActivity(config) == null){
                throw new NullPointerException("You're stub! Add an main activity!");
            }
            if(TriggerConfig.getTriggerLayoutIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a layout's id for triggers!");
            }
            if(TriggerConfig.getNotificationIconFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add an icon for notifications!");
            }
            if(TriggerConfig.getNotificationIconIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add an icon's id for the notification's layout!");
            }
            if(TriggerConfig.getNotificationTextIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a text's id for the notification's layout!");
            }
            if(TriggerConfig.getStartInterIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add start inter id!");
            }
            // This message names no field; the check is for triggerResourceId.
            if(TriggerConfig.getTriggerResourceId(config) == null){
                throw new NullPointerException("You're stub!");
            }
            if(TriggerConfig.getNotificationButtonIdFromConfig(config) == null){
                throw new NullPointerException("You're stub! Add a button's id for the notification's layout!");
            }
            TriggerConfig.getAuxiliaryId(config);
        }

        static String getTriggerLayoutId(TriggerConfigBuilder builder) {
            return builder.triggerLayoutId;
        }

        static String getNotificationButtonId(TriggerConfigBuilder builder) {
            return builder.notificationButtonId;
        }

        static String getNotificationIcon(TriggerConfigBuilder builder) {
            return builder.notificationIcon;
        }

        static String getMainActivity(TriggerConfigBuilder builder) {
            return builder.mainActivity;
        }

        static String getStartInterId(TriggerConfigBuilder builder) {
            return builder.startInterId;
        }

        static String getTriggerResourceId(TriggerConfigBuilder builder) {
            return builder.triggerResourceId;
        }

        static String getAuxiliaryId(TriggerConfigBuilder builder) {
            return builder.auxiliaryId;
        }

        /**
         * Setters accept null, which clears the value. build() then fails if that field is
         * required.
         */
        public TriggerConfigBuilder setNotificationIcon(String notificationIcon) {
            this.notificationIcon = notificationIcon;
            return this;
        }

        public TriggerConfigBuilder setNotificationIconId(String notificationIconId) {
            this.notificationIconId = notificationIconId;
            return this;
        }

        public TriggerConfigBuilder setNotificationSubtextId(String notificationSubtextId) {
            this.notificationSubtextId = notificationSubtextId;
            return this;
        }

        public TriggerConfigBuilder setNotificationButtonId(String notificationButtonId) {
            this.notificationButtonId = notificationButtonId;
            return this;
        }

        public TriggerConfigBuilder setTriggerResourceId(String triggerResourceId) {
            this.triggerResourceId = triggerResourceId;
            return this;
        }

        public TriggerConfigBuilder setMainActivity(String mainActivity) {
            this.mainActivity = mainActivity;
            return this;
        }

        public TriggerConfigBuilder setTriggerLayoutId(String triggerLayoutId) {
            this.triggerLayoutId = triggerLayoutId;
            return this;
        }

        public TriggerConfigBuilder setNotificationTextId(String notificationTextId) {
            this.notificationTextId = notificationTextId;
            return this;
        }

        public TriggerConfigBuilder setStartInterId(String startInterId) {
            this.startInterId = startInterId;
            return this;
        }

        /**
         * Validation runs after construction, so a config with a missing required value is thrown
         * away and never returned.
         */
        public TriggerConfig build() {
            TriggerConfig config = new TriggerConfig(this);
            validate(config);
            return config;
        }
    }
}
