/*
 * Holds an immutable set of resource ids, texts and an activity class, assembled through a fluent
 * builder. Values go from the Builder's setters into its fields. The private constructor then
 * copies them through the Builder's static getters into final fields. Next, build passes the new
 * instance to checkForRequiredFields, which reads it back through WidgetConfig's static xxxOf
 * readers. Only when every check passes does build return the instance, which callers then read
 * through the public getters. The built instance keeps no reference to the builder, so the builder
 * must be filled before build is called and can be reused afterwards.
 */
package app.config;

/**
 * Immutable set of resource ids, texts and the activity class of the widget (ForegroundService):
 * the on and off icon of each toggle, the progress icons, and the alarm clock's texts.
 * The constructor is private, so instances come only from Builder.build, and
 * every instance has passed the required-field checks.
 */
public class WidgetConfig {

    /**
     * Declared as Class with no type argument, so the setter takes any class; build enforces only
     * that it is not null, so getMainActivityClass never returns null on a built instance.
     */
    private final Class mainActivityClass;
    /**
     * Optional: no check covers it, so a built config may report 0 here and a caller must not
     * assume a usable id.
     */
    private final int smallIconId;
    /**
     * Required by build; it is the second field checked, right after the activity class.
     */
    private final int widgetLayoutId;
    /**
     * The on/off pairs from here to alarmOnIconId are not treated alike: build requires both junk
     * ids and both alarm ids, while the cool, clean, boost, danger and memory pairs may stay 0.
     */
    private final int junkOffIconId;
    private final int junkOnIconId;
    private final int coolOffIconId;
    private final int coolOnIconId;
    private final int cleanOffIconId;
    private final int cleanOnIconId;
    private final int boostOffIconId;
    private final int boostOnIconId;
    private final int dangerOffIconId;
    private final int dangerOnIconId;
    private final int memoryOffIconId;
    private final int memoryOnIconId;
    private final int alarmOffIconId;
    private final int alarmOnIconId;
    /**
     * All four progress icons are required and are checked from full down to quarter, so a builder
     * lacking both the half and quarter ids is reported at the half check.
     */
    private final int progressFullIconId;
    private final int progressThreeQuarterIconId;
    private final int progressHalfIconId;
    private final int progressQuarterIconId;
    /**
     * Required; its check runs right after the four progress icons.
     */
    private final int closeIconId;
    /**
     * These four required ids are checked in the order they are declared here: charging status,
     * charge rate, battery temperature, then color.
     */
    private final int chargingStatusId;
    private final int chargeRateId;
    private final int batteryTemperatureId;
    private final int colorId;
    /**
     * Only alarmToastText and alarmSetText are required; stopText and laterText may be null on a
     * built config, so getStopText and getLaterText can return null.
     */
    private final String alarmToastText;
    private final String alarmSetText;
    private final String stopText;
    private final String laterText;

    /**
     * Copies each builder field once into a final field. Setter calls made on the builder
     * afterwards do not reach a config already built, so one builder can produce several configs.
     */
    private WidgetConfig(Builder builder) {
        // No validation happens here: a WidgetConfig straight from this constructor may hold 0 ids
        // and null references, and callers see it only after build's checks pass.
        mainActivityClass = Builder.getMainActivityClass(builder);
        smallIconId = Builder.getSmallIconId(builder);
        widgetLayoutId = Builder.getWidgetLayoutId(builder);
        junkOffIconId = Builder.getJunkOffIconId(builder);
        junkOnIconId = Builder.getJunkOnIconId(builder);
        coolOffIconId = Builder.getCoolOffIconId(builder);
        coolOnIconId = Builder.getCoolOnIconId(builder);
        cleanOffIconId = Builder.getCleanOffIconId(builder);
        cleanOnIconId = Builder.getCleanOnIconId(builder);
        boostOffIconId = Builder.getBoostOffIconId(builder);
        boostOnIconId = Builder.getBoostOnIconId(builder);
        dangerOffIconId = Builder.getDangerOffIconId(builder);
        dangerOnIconId = Builder.getDangerOnIconId(builder);
        memoryOffIconId = Builder.getMemoryOffIconId(builder);
        memoryOnIconId = Builder.getMemoryOnIconId(builder);
        alarmOffIconId = Builder.getAlarmOffIconId(builder);
        alarmOnIconId = Builder.getAlarmOnIconId(builder);
        progressFullIconId = Builder.getProgressFullIconId(builder);
        progressThreeQuarterIconId = Builder.getProgressThreeQuarterIconId(builder);
        progressHalfIconId = Builder.getProgressHalfIconId(builder);
        progressQuarterIconId = Builder.getProgressQuarterIconId(builder);
        closeIconId = Builder.getCloseIconId(builder);
        chargingStatusId = Builder.getChargingStatusId(builder);
        chargeRateId = Builder.getChargeRateId(builder);
        batteryTemperatureId = Builder.getBatteryTemperatureId(builder);
        colorId = Builder.getColorId(builder);
        alarmToastText = Builder.getAlarmToastText(builder);
        alarmSetText = Builder.getAlarmSetText(builder);
        stopText = Builder.getStopText(builder);
        laterText = Builder.getLaterText(builder);
    }

    /**
     * The static xxxOf readers are package-private and are what the builder's checks use.
     * chargingStatusId, chargeRateId, batteryTemperatureId and colorId have no public getter, so
     * outside this package they cannot be read back.
     */
    static int chargingStatusIdOf(WidgetConfig config) {
        return config.chargingStatusId;
    }

    /**
     * Exactly one static reader exists for each field that checkForRequiredFields tests, and none
     * exists for the optional fields; a new required field would follow the same pattern of reader
     * plus check.
     */
    static int progressThreeQuarterIconIdOf(WidgetConfig config) {
        return config.progressThreeQuarterIconId;
    }

    static int chargeRateIdOf(WidgetConfig config) {
        return config.chargeRateId;
    }

    static int closeIconIdOf(WidgetConfig config) {
        return config.closeIconId;
    }

    /**
     * Returns the same reference the builder held at build time; a config that build returned
     * never yields null here.
     */
    static Class mainActivityClassOf(WidgetConfig config) {
        return config.mainActivityClass;
    }

    static int batteryTemperatureIdOf(WidgetConfig config) {
        return config.batteryTemperatureId;
    }

    static int widgetLayoutIdOf(WidgetConfig config) {
        return config.widgetLayoutId;
    }

    static int alarmOnIconIdOf(WidgetConfig config) {
        return config.alarmOnIconId;
    }

    static int colorIdOf(WidgetConfig config) {
        return config.colorId;
    }

    static String alarmToastTextOf(WidgetConfig config) {
        return config.alarmToastText;
    }

    static int junkOffIconIdOf(WidgetConfig config) {
        return config.junkOffIconId;
    }

    static int alarmOffIconIdOf(WidgetConfig config) {
        return config.alarmOffIconId;
    }

    static int junkOnIconIdOf(WidgetConfig config) {
        return config.junkOnIconId;
    }

    static int progressQuarterIconIdOf(WidgetConfig config) {
        return config.progressQuarterIconId;
    }

    static int progressFullIconIdOf(WidgetConfig config) {
        return config.progressFullIconId;
    }

    static int progressHalfIconIdOf(WidgetConfig config) {
        return config.progressHalfIconId;
    }

    static String alarmSetTextOf(WidgetConfig config) {
        return config.alarmSetText;
    }

    /**
     * The public getters only return stored values; each required one is nonzero or non-null on
     * any instance build returned, while the optional ones may be 0 or null.
     */
    public int getProgressThreeQuarterIconId() {
        return progressThreeQuarterIconId;
    }

    public int getCoolOffIconId() {
        return coolOffIconId;
    }

    /**
     * May be null, because laterText is never checked.
     */
    public String getLaterText() {
        return laterText;
    }

    /**
     * May be null for the same reason as laterText.
     */
    public String getStopText() {
        return stopText;
    }

    public int getCleanOnIconId() {
        return cleanOnIconId;
    }

    public int getBoostOffIconId() {
        return boostOffIconId;
    }

    public int getCloseIconId() {
        return closeIconId;
    }

    public int getAlarmOnIconId() {
        return alarmOnIconId;
    }

    public int getJunkOnIconId() {
        return junkOnIconId;
    }

    /**
     * May be 0, because smallIconId is not checked at build.
     */
    public int getSmallIconId() {
        return smallIconId;
    }

    public int getCleanOffIconId() {
        return cleanOffIconId;
    }

    public int getBoostOnIconId() {
        return boostOnIconId;
    }

    public int getProgressQuarterIconId() {
        return progressQuarterIconId;
    }

    public Class getMainActivityClass() {
        return mainActivityClass;
    }

    public int getDangerOnIconId() {
        return dangerOnIconId;
    }

    public int getDangerOffIconId() {
        return dangerOffIconId;
    }

    public int getWidgetLayoutId() {
        return widgetLayoutId;
    }

    public int getMemoryOnIconId() {
        return memoryOnIconId;
    }

    public String getAlarmToastText() {
        return alarmToastText;
    }

    public int getProgressFullIconId() {
        return progressFullIconId;
    }

    public int getProgressHalfIconId() {
        return progressHalfIconId;
    }

    public int getAlarmOffIconId() {
        return alarmOffIconId;
    }

    public int getCoolOnIconId() {
        return coolOnIconId;
    }

    public int getMemoryOffIconId() {
        return memoryOffIconId;
    }

    public int getJunkOffIconId() {
        return junkOffIconId;
    }

    public String getAlarmSetText() {
        return alarmSetText;
    }

    /**
     * Collects values through chained setters that return this. Every id starts at 0, and every
     * text and the class start at null, until set. Setters accept any value, including 0 or null;
     * nothing is checked until build.
     */
    public static class Builder {

        /**
         * The builder's fields are not declared in the same order as WidgetConfig's; the
         * constructor matches them by name through the static getters, so reordering either list
         * changes nothing.
         */
        private int memoryOffIconId;

        private int cleanOnIconId;

        private int alarmOffIconId;

        private int cleanOffIconId;

        private String laterText;

        private Class mainActivityClass;

        private int progressQuarterIconId;

        private int closeIconId;

        private int progressHalfIconId;

        private int dangerOnIconId;

        private String stopText;

        private int batteryTemperatureId;

        private int alarmOnIconId;

        private int boostOnIconId;

        private int memoryOnIconId;

        private int progressThreeQuarterIconId;

        private String alarmToastText;

        private int progressFullIconId;

        private int widgetLayoutId;

        private int chargingStatusId;

        private int junkOnIconId;

        private int dangerOffIconId;

        private int junkOffIconId;

        private int coolOffIconId;

        private int boostOffIconId;

        private String alarmSetText;

        private int coolOnIconId;

        private int colorId;

        private int smallIconId;

        private int chargeRateId;

        /**
         * Package-private reads that the WidgetConfig constructor uses to copy the builder's
         * fields without public getters on the builder.
         */
        static int getProgressFullIconId(Builder builder) {
            return builder.progressFullIconId;
        }

        static int getJunkOffIconId(Builder builder) {
            return builder.junkOffIconId;
        }

        static int getAlarmOffIconId(Builder builder) {
            return builder.alarmOffIconId;
        }

        static int getJunkOnIconId(Builder builder) {
            return builder.junkOnIconId;
        }

        static int getCleanOffIconId(Builder builder) {
            return builder.cleanOffIconId;
        }

        /**
         * Returns null until mainActivityClass has been called with a class.
         */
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

        static int getProgressThreeQuarterIconId(Builder builder) {
            return builder.progressThreeQuarterIconId;
        }

        static int getCleanOnIconId(Builder builder) {
            return builder.cleanOnIconId;
        }

        static int getMemoryOnIconId(Builder builder) {
            return builder.memoryOnIconId;
        }

        static int getCoolOnIconId(Builder builder) {
            return builder.coolOnIconId;
        }

        static int getProgressHalfIconId(Builder builder) {
            return builder.progressHalfIconId;
        }

        // Rejects a config that lacks the required activity, resource ids or texts.
        private void checkForRequiredFields(WidgetConfig widgetConfig) {
            // Only the activity class, the ids tested below and the two texts tested last are
            // required. smallIconId, coolOffIconId, coolOnIconId, cleanOffIconId,
            // cleanOnIconId, boostOffIconId, boostOnIconId, dangerOffIconId, dangerOnIconId,
            // memoryOffIconId, memoryOnIconId, stopText and laterText may stay 0 or null and still
            // pass.
            if (widgetConfig == null) {
                throw new NullPointerException("You're stub! Create trigger resources!");
            }
            if (WidgetConfig.mainActivityClassOf(widgetConfig) == null) {
                // This is the first field check and runs before any id, so a builder with nothing
                // set reports the missing activity.
                throw new NullPointerException("You're stub! Add an main activity!");
            }
            // An id of 0 counts as never set: 0 is the int default, and Android never assigns 0 as
            // a resource id, so any real id passes. Every failure here is thrown as
            // NullPointerException, so a caller that handles a missing field must catch that type.
            if (WidgetConfig.widgetLayoutIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub! Add a layout's id for triggers!");
            }
            if (WidgetConfig.junkOffIconIdOf(widgetConfig) == 0) {
                // Checked before junkOnIconId, so a builder that sets only junkOnIconId still
                // fails with this message.
                throw new NullPointerException("You're stub! Add an array's id for battery events!");
            }
            // From here on every message is the same text. Only the stack trace shows which field
            // was missing, and the checks run in this order, so the first unset field in the list
            // is the one reported.
            if (WidgetConfig.junkOnIconIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.alarmOffIconIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.alarmOnIconIdOf(widgetConfig) == 0) {
                // A builder missing both alarm ids fails on alarmOff just above and never reaches
                // this check, so each failed build names only one missing field.
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.progressFullIconIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.progressThreeQuarterIconIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.progressHalfIconIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.progressQuarterIconIdOf(widgetConfig) == 0) {
                // Last of the progress checks; full, three-quarter and half have already passed
                // when this runs.
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.closeIconIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.chargingStatusIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.chargeRateIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.batteryTemperatureIdOf(widgetConfig) == 0) {
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.colorIdOf(widgetConfig) == 0) {
                // Last id check; a config that gets past it can lack only the two required texts.
                throw new NullPointerException("You're stub!");
            }
            // Texts are checked only against null, so an empty string passes.
            if (WidgetConfig.alarmToastTextOf(widgetConfig) == null) {
                // Never calling alarmToastText leaves null and fails here, even when every id is
                // set.
                throw new NullPointerException("You're stub!");
            }
            if (WidgetConfig.alarmSetTextOf(widgetConfig) == null) {
                // Final check; once it passes, build returns the instance.
                throw new NullPointerException("You're stub!");
            }
        }

        static int getAlarmOnIconId(Builder builder) {
            return builder.alarmOnIconId;
        }

        static int getBatteryTemperatureId(Builder builder) {
            return builder.batteryTemperatureId;
        }

        static int getSmallIconId(Builder builder) {
            return builder.smallIconId;
        }

        static int getCoolOffIconId(Builder builder) {
            return builder.coolOffIconId;
        }

        static int getBoostOnIconId(Builder builder) {
            return builder.boostOnIconId;
        }

        static int getDangerOffIconId(Builder builder) {
            return builder.dangerOffIconId;
        }

        /**
         * Returns null until stopText is called, and build accepts that.
         */
        static String getStopText(Builder builder) {
            return builder.stopText;
        }

        static int getCloseIconId(Builder builder) {
            return builder.closeIconId;
        }

        static String getLaterText(Builder builder) {
            return builder.laterText;
        }

        static String getAlarmToastText(Builder builder) {
            return builder.alarmToastText;
        }

        static int getProgressQuarterIconId(Builder builder) {
            return builder.progressQuarterIconId;
        }

        static int getWidgetLayoutId(Builder builder) {
            return builder.widgetLayoutId;
        }

        static String getAlarmSetText(Builder builder) {
            return builder.alarmSetText;
        }

        static int getDangerOnIconId(Builder builder) {
            return builder.dangerOnIconId;
        }

        static int getBoostOffIconId(Builder builder) {
            return builder.boostOffIconId;
        }

        static int getMemoryOffIconId(Builder builder) {
            return builder.memoryOffIconId;
        }

        /**
         * Setters overwrite: calling one twice keeps the last value, and passing 0 for an id puts
         * it back in the unset state.
         */
        public Builder coolOnIconId(int coolOnIconId) {
            this.coolOnIconId = coolOnIconId;
            return this;
        }

        /**
         * Optional; build never looks at it.
         */
        public Builder smallIconId(int smallIconId) {
            this.smallIconId = smallIconId;
            return this;
        }

        public Builder memoryOnIconId(int memoryOnIconId) {
            this.memoryOnIconId = memoryOnIconId;
            return this;
        }

        public Builder laterText(String laterText) {
            this.laterText = laterText;
            return this;
        }

        public Builder colorId(int colorId) {
            this.colorId = colorId;
            return this;
        }

        public Builder progressHalfIconId(int progressHalfIconId) {
            this.progressHalfIconId = progressHalfIconId;
            return this;
        }

        /**
         * Passing 0 here makes build fail with the layout message.
         */
        public Builder widgetLayoutId(int widgetLayoutId) {
            this.widgetLayoutId = widgetLayoutId;
            return this;
        }

        /**
         * Passing null is accepted here and rejected only later by build, at its first field
         * check.
         */
        public Builder mainActivityClass(Class mainActivityClass) {
            this.mainActivityClass = mainActivityClass;
            return this;
        }

        public Builder cleanOffIconId(int cleanOffIconId) {
            this.cleanOffIconId = cleanOffIconId;
            return this;
        }

        /**
         * Required at build; leaving 0 here fails with its own message rather than the shared one.
         */
        public Builder junkOffIconId(int junkOffIconId) {
            this.junkOffIconId = junkOffIconId;
            return this;
        }

        public Builder closeIconId(int closeIconId) {
            this.closeIconId = closeIconId;
            return this;
        }

        public Builder junkOnIconId(int junkOnIconId) {
            this.junkOnIconId = junkOnIconId;
            return this;
        }

        public Builder stopText(String stopText) {
            this.stopText = stopText;
            return this;
        }

        /**
         * Required; it is the last of the four progress icons that build checks.
         */
        public Builder progressQuarterIconId(int progressQuarterIconId) {
            this.progressQuarterIconId = progressQuarterIconId;
            return this;
        }

        public Builder alarmSetText(String alarmSetText) {
            this.alarmSetText = alarmSetText;
            return this;
        }

        /**
         * Builds first and validates afterwards. If a required field is missing, this throws and
         * the new instance is dropped, so a caller never receives an unchecked config. For
         * example, a builder with every required field set except colorId, left at 0, fails at the
         * colorId check. The builder keeps its values, so it can be completed and this called
         * again.
         */
        public WidgetConfig build() {
            // Each call creates a new WidgetConfig, so two builds from the same unchanged builder
            // give separate objects with equal field values.
            WidgetConfig widgetConfig = new WidgetConfig(this);
            // The check reads the new instance through WidgetConfig's static readers rather than
            // the builder, so it tests the values that were actually copied.
            checkForRequiredFields(widgetConfig);
            return widgetConfig;
        }

        public Builder progressFullIconId(int progressFullIconId) {
            this.progressFullIconId = progressFullIconId;
            return this;
        }

        /**
         * Optional; a 0 here survives build.
         */
        public Builder coolOffIconId(int coolOffIconId) {
            this.coolOffIconId = coolOffIconId;
            return this;
        }

        public Builder memoryOffIconId(int memoryOffIconId) {
            this.memoryOffIconId = memoryOffIconId;
            return this;
        }

        public Builder dangerOffIconId(int dangerOffIconId) {
            this.dangerOffIconId = dangerOffIconId;
            return this;
        }

        public Builder alarmOffIconId(int alarmOffIconId) {
            this.alarmOffIconId = alarmOffIconId;
            return this;
        }

        public Builder progressThreeQuarterIconId(int progressThreeQuarterIconId) {
            this.progressThreeQuarterIconId = progressThreeQuarterIconId;
            return this;
        }

        /**
         * Required; 0 fails build at the charging status check, which comes right after the close
         * icon.
         */
        public Builder chargingStatusId(int chargingStatusId) {
            this.chargingStatusId = chargingStatusId;
            return this;
        }

        public Builder boostOnIconId(int boostOnIconId) {
            this.boostOnIconId = boostOnIconId;
            return this;
        }

        public Builder boostOffIconId(int boostOffIconId) {
            this.boostOffIconId = boostOffIconId;
            return this;
        }

        public Builder alarmOnIconId(int alarmOnIconId) {
            this.alarmOnIconId = alarmOnIconId;
            return this;
        }

        /**
         * Required, and checked only against null.
         */
        public Builder alarmToastText(String alarmToastText) {
            this.alarmToastText = alarmToastText;
            return this;
        }

        public Builder chargeRateId(int chargeRateId) {
            this.chargeRateId = chargeRateId;
            return this;
        }

        /**
         * Optional: build leaves a 0 here in place.
         */
        public Builder cleanOnIconId(int cleanOnIconId) {
            this.cleanOnIconId = cleanOnIconId;
            return this;
        }

        public Builder dangerOnIconId(int dangerOnIconId) {
            this.dangerOnIconId = dangerOnIconId;
            return this;
        }

        /**
         * Required; its check sits between the charge rate and color checks.
         */
        public Builder batteryTemperatureId(int batteryTemperatureId) {
            this.batteryTemperatureId = batteryTemperatureId;
            return this;
        }
    }
}
