package app.battery.trigger;

/**
 * Immutable set of resource ids, texts and the activity class used by the battery trigger code.
 * The constructor is private, so instances come only from Builder.build, and
 * every instance has passed the required-field checks.
 */
public class TriggerConfig {

    private final Class mainActivityClass;
    private final int smallIconId;
    private final int triggerLayoutId;
    private final int batteryEventsArrayId;
    private final int batteryLevelId;
    private final int largeIconId;
    private final int dismissButtonId;
    private final int chargingArrayId;
    private final int chargingColorId;
    private final int alertTypeId;
    private final int batteryVshIconId;
    private final int batteryLviIconId;
    private final int thresholdTextId;
    private final int lowLevelTextId;
    private final int notificationId;
    private final int batteryIconId;
    private final int chargingIconId;
    private final int dischargingIconId;
    private final int fullIconId;
    private final int disconnectedIconId;
    private final int celsiusStatusId;
    private final int fahrenheitStatusId;
    private final int chargingStatusId;
    private final int chargeRateId;
    private final int batteryTemperatureId;
    private final int colorId;
    private final String notificationText;
    private final String textForDisplay;
    private final String fullText;
    private final String lowText;

    /**
     * Copies each builder field once into a final field. Setter calls made on the builder
     * afterwards do not reach a config already built, so one builder can produce several configs.
     */
    private TriggerConfig(Builder builder) {
        mainActivityClass = Builder.getMainActivityClass(builder);
        smallIconId = Builder.getSmallIconId(builder);
        triggerLayoutId = Builder.getTriggerLayoutId(builder);
        batteryEventsArrayId = Builder.getBatteryEventsArrayId(builder);
        batteryLevelId = Builder.getBatteryLevelId(builder);
        largeIconId = Builder.getLargeIconId(builder);
        dismissButtonId = Builder.getDismissButtonId(builder);
        chargingArrayId = Builder.getChargingArrayId(builder);
        chargingColorId = Builder.getChargingColorId(builder);
        alertTypeId = Builder.getAlertTypeId(builder);
        batteryVshIconId = Builder.getBatteryVshIconId(builder);
        batteryLviIconId = Builder.getBatteryLviIconId(builder);
        thresholdTextId = Builder.getThresholdTextId(builder);
        lowLevelTextId = Builder.getLowLevelTextId(builder);
        notificationId = Builder.getNotificationId(builder);
        batteryIconId = Builder.getBatteryIconId(builder);
        chargingIconId = Builder.getChargingIconId(builder);
        dischargingIconId = Builder.getDischargingIconId(builder);
        fullIconId = Builder.getFullIconId(builder);
        disconnectedIconId = Builder.getDisconnectedIconId(builder);
        celsiusStatusId = Builder.getCelsiusStatusId(builder);
        fahrenheitStatusId = Builder.getFahrenheitStatusId(builder);
        chargingStatusId = Builder.getChargingStatusId(builder);
        chargeRateId = Builder.getChargeRateId(builder);
        batteryTemperatureId = Builder.getBatteryTemperatureId(builder);
        colorId = Builder.getColorId(builder);
        notificationText = Builder.getNotificationText(builder);
        textForDisplay = Builder.getTextForDisplay(builder);
        fullText = Builder.getFullText(builder);
        lowText = Builder.getLowText(builder);
    }

    /**
     * The static xxxOf readers are package-private and are what the builder's checks use.
     * chargingStatusId, chargeRateId, batteryTemperatureId and colorId have no public getter, so
     * outside this package they cannot be read back.
     */
    static int chargingStatusIdOf(TriggerConfig config) {
        return config.chargingStatusId;
    }

    static int fullIconIdOf(TriggerConfig config) {
        return config.fullIconId;
    }

    static int chargeRateIdOf(TriggerConfig config) {
        return config.chargeRateId;
    }

    static int fahrenheitStatusIdOf(TriggerConfig config) {
        return config.fahrenheitStatusId;
    }

    static Class mainActivityClassOf(TriggerConfig config) {
        return config.mainActivityClass;
    }

    static int batteryTemperatureIdOf(TriggerConfig config) {
        return config.batteryTemperatureId;
    }

    static int triggerLayoutIdOf(TriggerConfig config) {
        return config.triggerLayoutId;
    }

    static int chargingIconIdOf(TriggerConfig config) {
        return config.chargingIconId;
    }

    static int colorIdOf(TriggerConfig config) {
        return config.colorId;
    }

    static String notificationTextOf(TriggerConfig config) {
        return config.notificationText;
    }

    static int batteryEventsArrayIdOf(TriggerConfig config) {
        return config.batteryEventsArrayId;
    }

    static int batteryIconIdOf(TriggerConfig config) {
        return config.batteryIconId;
    }

    static int batteryLevelIdOf(TriggerConfig config) {
        return config.batteryLevelId;
    }

    static int celsiusStatusIdOf(TriggerConfig config) {
        return config.celsiusStatusId;
    }

    static int dischargingIconIdOf(TriggerConfig config) {
        return config.dischargingIconId;
    }

    static int disconnectedIconIdOf(TriggerConfig config) {
        return config.disconnectedIconId;
    }

    static String textForDisplayOf(TriggerConfig config) {
        return config.textForDisplay;
    }

    public int getFullIconId() {
        return fullIconId;
    }

    public int getLargeIconId() {
        return largeIconId;
    }

    public String getLowText() {
        return lowText;
    }

    public String getFullText() {
        return fullText;
    }

    public int getChargingColorId() {
        return chargingColorId;
    }

    public int getAlertTypeId() {
        return alertTypeId;
    }

    public int getFahrenheitStatusId() {
        return fahrenheitStatusId;
    }

    public int getChargingIconId() {
        return chargingIconId;
    }

    public int getBatteryLevelId() {
        return batteryLevelId;
    }

    public int getSmallIconId() {
        return smallIconId;
    }

    public int getChargingArrayId() {
        return chargingArrayId;
    }

    public int getBatteryVshIconId() {
        return batteryVshIconId;
    }

    public int getCelsiusStatusId() {
        return celsiusStatusId;
    }

    public Class getMainActivityClass() {
        return mainActivityClass;
    }

    public int getThresholdTextId() {
        return thresholdTextId;
    }

    public int getBatteryLviIconId() {
        return batteryLviIconId;
    }

    public int getTriggerLayoutId() {
        return triggerLayoutId;
    }

    public int getNotificationId() {
        return notificationId;
    }

    public String getNotificationText() {
        return notificationText;
    }

    public int getDischargingIconId() {
        return dischargingIconId;
    }

    public int getDisconnectedIconId() {
        return disconnectedIconId;
    }

    public int getBatteryIconId() {
        return batteryIconId;
    }

    public int getDismissButtonId() {
        return dismissButtonId;
    }

    public int getLowLevelTextId() {
        return lowLevelTextId;
    }

    public int getBatteryEventsArrayId() {
        return batteryEventsArrayId;
    }

    public String getTextForDisplay() {
        return textForDisplay;
    }

    /**
     * Collects values through chained setters that return this. Every id starts at 0, and every
     * text and the class start at null, until set. Setters accept any value, including 0 or null;
     * nothing is checked until build.
     */
    public static class Builder {

        private int lowLevelTextId;

        private int chargingColorId;

        private int batteryIconId;

        private int chargingArrayId;

        private String lowText;

        private Class mainActivityClass;

        private int celsiusStatusId;

        private int fahrenheitStatusId;

        private int disconnectedIconId;

        private int thresholdTextId;

        private String fullText;

        private int batteryTemperatureId;

        private int chargingIconId;

        private int batteryVshIconId;

        private int notificationId;

        private int fullIconId;

        private String notificationText;

        private int dischargingIconId;

        private int triggerLayoutId;

        private int chargingStatusId;

        private int batteryLevelId;

        private int batteryLviIconId;

        private int batteryEventsArrayId;

        private int largeIconId;

        private int alertTypeId;

        private String textForDisplay;

        private int dismissButtonId;

        private int colorId;

        private int smallIconId;

        private int chargeRateId;

        /**
         * Package-private reads that the TriggerConfig constructor uses to copy the builder's
         * fields without public getters on the builder.
         */
        static int getDischargingIconId(Builder builder) {
            return builder.dischargingIconId;
        }

        static int getBatteryEventsArrayId(Builder builder) {
            return builder.batteryEventsArrayId;
        }

        static int getBatteryIconId(Builder builder) {
            return builder.batteryIconId;
        }

        static int getBatteryLevelId(Builder builder) {
            return builder.batteryLevelId;
        }

        static int getChargingArrayId(Builder builder) {
            return builder.chargingArrayId;
        }

        static Class getMainActivityClass(Builder builder) {
            return builder.mainActivityClass;
        }

        static int getColorId(Builder builder) {
            return builder.colorId;
        }

        static int getChargeRateId(Builder builder) {
            return builder.chargeRateId;
        }

        static int getChargingStatusId(Builder builder) {
            return builder.chargingStatusId;
        }

        static int getFullIconId(Builder builder) {
            return builder.fullIconId;
        }

        static int getChargingColorId(Builder builder) {
            return builder.chargingColorId;
        }

        static int getNotificationId(Builder builder) {
            return builder.notificationId;
        }

        static int getDismissButtonId(Builder builder) {
            return builder.dismissButtonId;
        }

        static int getDisconnectedIconId(Builder builder) {
            return builder.disconnectedIconId;
        }

        // Rejects a config that lacks the required activity, resource ids or texts.
        private void checkForRequiredFields(TriggerConfig triggerConfig) {
            // Only the activity class, the ids tested below and the two texts tested last are
            // required. smallIconId, largeIconId, dismissButtonId, chargingArrayId,
            // chargingColorId, alertTypeId, batteryVshIconId, batteryLviIconId, thresholdTextId,
            // lowLevelTextId, notificationId, fullText and lowText may stay 0 or null and still
            // pass.
            if (triggerConfig == null) {
                throw new NullPointerException("You're stub! Create trigger resources!");
            }
            if (TriggerConfig.mainActivityClassOf(triggerConfig) == null) {
                throw new NullPointerException("You're stub! Add an main activity!");
            }
            // An id of 0 counts as never set: 0 is the int default, and Android never assigns 0 as
            // a resource id, so any real id passes. Every failure here is thrown as
            // NullPointerException, so a caller that handles a missing field must catch that type.
            if (TriggerConfig.triggerLayoutIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub! Add a layout's id for triggers!");
            }
            if (TriggerConfig.batteryEventsArrayIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub! Add an array's id for battery events!");
            }
            // From here on every message is the same text. Only the stack trace shows which field
            // was missing, and the checks run in this order, so the first unset field in the list
            // is the one reported.
            if (TriggerConfig.batteryLevelIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.batteryIconIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.chargingIconIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.dischargingIconIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.fullIconIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.disconnectedIconIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.celsiusStatusIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.fahrenheitStatusIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.chargingStatusIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.chargeRateIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.batteryTemperatureIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.colorIdOf(triggerConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            // Texts are checked only against null, so an empty string passes.
            if (TriggerConfig.notificationTextOf(triggerConfig) == null) {
                throw new NullPointerException("You're stub!");
            }
            if (TriggerConfig.textForDisplayOf(triggerConfig) == null) {
                throw new NullPointerException("You're stub!");
            }
        }

        static int getChargingIconId(Builder builder) {
            return builder.chargingIconId;
        }

        static int getBatteryTemperatureId(Builder builder) {
            return builder.batteryTemperatureId;
        }

        static int getSmallIconId(Builder builder) {
            return builder.smallIconId;
        }

        static int getLargeIconId(Builder builder) {
            return builder.largeIconId;
        }

        static int getBatteryVshIconId(Builder builder) {
            return builder.batteryVshIconId;
        }

        static int getBatteryLviIconId(Builder builder) {
            return builder.batteryLviIconId;
        }

        static String getFullText(Builder builder) {
            return builder.fullText;
        }

        static int getFahrenheitStatusId(Builder builder) {
            return builder.fahrenheitStatusId;
        }

        static String getLowText(Builder builder) {
            return builder.lowText;
        }

        static String getNotificationText(Builder builder) {
            return builder.notificationText;
        }

        static int getCelsiusStatusId(Builder builder) {
            return builder.celsiusStatusId;
        }

        static int getTriggerLayoutId(Builder builder) {
            return builder.triggerLayoutId;
        }

        static String getTextForDisplay(Builder builder) {
            return builder.textForDisplay;
        }

        static int getThresholdTextId(Builder builder) {
            return builder.thresholdTextId;
        }

        static int getAlertTypeId(Builder builder) {
            return builder.alertTypeId;
        }

        static int getLowLevelTextId(Builder builder) {
            return builder.lowLevelTextId;
        }

        public Builder dismissButtonId(int dismissButtonId) {
            this.dismissButtonId = dismissButtonId;
            return this;
        }

        public Builder smallIconId(int smallIconId) {
            this.smallIconId = smallIconId;
            return this;
        }

        public Builder notificationId(int notificationId) {
            this.notificationId = notificationId;
            return this;
        }

        public Builder lowText(String lowText) {
            this.lowText = lowText;
            return this;
        }

        public Builder colorId(int colorId) {
            this.colorId = colorId;
            return this;
        }

        public Builder disconnectedIconId(int disconnectedIconId) {
            this.disconnectedIconId = disconnectedIconId;
            return this;
        }

        public Builder triggerLayoutId(int triggerLayoutId) {
            this.triggerLayoutId = triggerLayoutId;
            return this;
        }

        public Builder mainActivityClass(Class mainActivityClass) {
            this.mainActivityClass = mainActivityClass;
            return this;
        }

        public Builder chargingArrayId(int chargingArrayId) {
            this.chargingArrayId = chargingArrayId;
            return this;
        }

        public Builder batteryEventsArrayId(int batteryEventsArrayId) {
            this.batteryEventsArrayId = batteryEventsArrayId;
            return this;
        }

        public Builder fahrenheitStatusId(int fahrenheitStatusId) {
            this.fahrenheitStatusId = fahrenheitStatusId;
            return this;
        }

        public Builder batteryLevelId(int batteryLevelId) {
            this.batteryLevelId = batteryLevelId;
            return this;
        }

        public Builder fullText(String fullText) {
            this.fullText = fullText;
            return this;
        }

        public Builder celsiusStatusId(int celsiusStatusId) {
            this.celsiusStatusId = celsiusStatusId;
            return this;
        }

        public Builder textForDisplay(String textForDisplay) {
            this.textForDisplay = textForDisplay;
            return this;
        }

        /**
         * Builds first and validates afterwards. If a required field is missing, this throws and
         * the new instance is dropped, so a caller never receives an unchecked config. For
         * example, a builder with every required field set except colorId, left at 0, fails at the
         * colorId check. The builder keeps its values, so it can be completed and this called
         * again.
         */
        public TriggerConfig build() {
            TriggerConfig triggerConfig = new TriggerConfig(this);
            checkForRequiredFields(triggerConfig);
            return triggerConfig;
        }

        public Builder dischargingIconId(int dischargingIconId) {
            this.dischargingIconId = dischargingIconId;
            return this;
        }

        public Builder largeIconId(int largeIconId) {
            this.largeIconId = largeIconId;
            return this;
        }

        public Builder lowLevelTextId(int lowLevelTextId) {
            this.lowLevelTextId = lowLevelTextId;
            return this;
        }

        public Builder batteryLviIconId(int batteryLviIconId) {
            this.batteryLviIconId = batteryLviIconId;
            return this;
        }

        public Builder batteryIconId(int batteryIconId) {
            this.batteryIconId = batteryIconId;
            return this;
        }

        public Builder fullIconId(int fullIconId) {
            this.fullIconId = fullIconId;
            return this;
        }

        public Builder chargingStatusId(int chargingStatusId) {
            this.chargingStatusId = chargingStatusId;
            return this;
        }

        public Builder batteryVshIconId(int batteryVshIconId) {
            this.batteryVshIconId = batteryVshIconId;
            return this;
        }

        public Builder alertTypeId(int alertTypeId) {
            this.alertTypeId = alertTypeId;
            return this;
        }

        public Builder chargingIconId(int chargingIconId) {
            this.chargingIconId = chargingIconId;
            return this;
        }

        public Builder notificationText(String notificationText) {
            this.notificationText = notificationText;
            return this;
        }

        public Builder chargeRateId(int chargeRateId) {
            this.chargeRateId = chargeRateId;
            return this;
        }

        public Builder chargingColorId(int chargingColorId) {
            this.chargingColorId = chargingColorId;
            return this;
        }

        public Builder thresholdTextId(int thresholdTextId) {
            this.thresholdTextId = thresholdTextId;
            return this;
        }

        public Builder batteryTemperatureId(int batteryTemperatureId) {
            this.batteryTemperatureId = batteryTemperatureId;
            return this;
        }
    }
}
