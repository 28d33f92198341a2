/*
 * Collects the alarm clock's notification, layout and event settings into one object with final
 * fields, built only through the nested Builder. Callers chain setters, each storing one value and
 * returning the same Builder, then call build. build copies the builder's current values into a
 * new instance and hands it to validate, which returns it or throws. validate checks the int
 * settings in a fixed order and stops at the first one still zero, so any setter that was skipped
 * fails at build rather than later when the value is used.
 */
package app.config;

/**
 * Holds the resources and settings of the alarm clock, above all the activity its ringing alarm
 * opens (AlarmEventSource). The only way to get one is Builder.build, so every instance has passed
 * validate. All fields are final, but the two arrays are not copied.
 */
public class AlarmClockConfig {
    /**
     * Raw Class reference. validate never looks at it, so a config can be built with it null.
     */
    private final Class alarmActivity;
    private final int triggerLayoutId;
    private final int notificationIcon;
    private final int notificationIconId;
    private final int notificationTitleId;
    private final int notificationTextId;
    /**
     * validate checks neither array for null, and it does not compare actionLabels with actionKeys
     * in length or order.
     */
    private final String[] actionLabels;
    private final String[] actionKeys;
    private final int notificationButtonId;
    private final int uninstallArrayId;
    /**
     * Like notificationChannel and notificationMessage, this string is not checked by validate, so
     * null or empty passes build.
     */
    private final String notificationTitle;
    private final int batteryArrayId;
    private final String notificationChannel;
    private final int statusId;
    private final String notificationMessage;
    private final int timeoutId;
    /**
     * validate rejects only the value zero here, so a negative setting such as -1 passes.
     */
    private final int priority;
    private final int colorId;
    private final int smallIconId;
    private final int flags;
    private final int requestCode;
    private final int lightColor;
    private final int visibility;
    private final int dismissButtonId;
    private final int replyButtonId;

    /**
     * Reachable only from Builder.build, because it is private. Ints and strings are copied by
     * value, so later setter calls on the same Builder leave an already built config unchanged.
     * The arrays are still shared with the Builder.
     */
    private AlarmClockConfig(Builder builder) {
        alarmActivity = builder.alarmActivity;
        triggerLayoutId = builder.triggerLayoutId;
        notificationIcon = builder.notificationIcon;
        notificationIconId = builder.notificationIconId;
        notificationTitleId = builder.notificationTitleId;
        notificationTextId = builder.notificationTextId;
        actionLabels = builder.actionLabels;
        actionKeys = builder.actionKeys;
        notificationButtonId = builder.notificationButtonId;
        uninstallArrayId = builder.uninstallArrayId;
        notificationTitle = builder.notificationTitle;
        batteryArrayId = builder.batteryArrayId;
        notificationChannel = builder.notificationChannel;
        statusId = builder.statusId;
        notificationMessage = builder.notificationMessage;
        timeoutId = builder.timeoutId;
        priority = builder.priority;
        colorId = builder.colorId;
        smallIconId = builder.smallIconId;
        flags = builder.flags;
        requestCode = builder.requestCode;
        lightColor = builder.lightColor;
        visibility = builder.visibility;
        dismissButtonId = builder.dismissButtonId;
        replyButtonId = builder.replyButtonId;
    }

    public int getBatteryArrayId() {
        return batteryArrayId;
    }

    public int getNotificationButtonId() {
        return notificationButtonId;
    }

    /**
     * Returns the stored array itself. Writing an element changes this config and every other
     * config built from a Builder holding the same array.
     */
    public String[] getActionLabels() {
        return actionLabels;
    }

    public Class getAlarmActivity() {
        return alarmActivity;
    }

    public int getStatusId() {
        return statusId;
    }

    public int getNotificationIconId() {
        return notificationIconId;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    /**
     * Per validate's messages, this is the icon shown for notifications. getNotificationIconId is
     * the id of the icon view in the notification's layout. Both must be nonzero, and each is
     * checked on its own.
     */
    public int getNotificationIcon() { return notificationIcon; }

    public int getNotificationTitleId() {
        return notificationTitleId;
    }

    public String[] getActionKeys() {
        return actionKeys;
    }

    public int getUninstallArrayId() { return uninstallArrayId; }

    public String getNotificationChannel() {
        return notificationChannel;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    /**
     * Fields start at Java defaults, 0 for ints and null for references. That is why an int setter
     * never called is caught by validate as zero. Setters may be called in any order, and a
     * repeated call overwrites, so the last value wins.
     */
    public static class Builder {
        private int statusId;
        private String[] actionKeys;
        private int timeoutId;
        private String[] actionLabels;
        private Class alarmActivity;
        private int requestCode;
        private int lightColor;
        private int flags;
        private String notificationChannel;
        private int replyButtonId;
        private int priority;
        private String notificationTitle;
        private String notificationMessage;
        private int smallIconId;
        private int colorId;
        private int triggerLayoutId;
        private int visibility;
        private int notificationTitleId;
        private int batteryArrayId;
        private int notificationIconId;
        private int notificationTextId;
        private int uninstallArrayId;
        private int notificationButtonId;
        private int notificationIcon;
        private int dismissButtonId;

        // Every resource id has to be supplied; an unset (zero) id is rejected.
        private void validate(AlarmClockConfig config){
            if(config == null) {
                // A NullPointerException is thrown even for zero int ids. A caller expecting
                // IllegalArgumentException for bad settings will not catch it.
                throw new NullPointerException(
                        "You're stub! Create trigger resources!"
                );
            } else if(config.triggerLayoutId == 0) {
                throw new NullPointerException(
                        "You're stub! Add a layout's id for triggers!"
                );
            } else if(config.notificationIcon == 0) {
                throw new NullPointerException(
                        "You're stub! Add an icon for notifications!"
                );
            } else if(config.notificationIconId == 0) {
                throw new NullPointerException(
                        "You're stub! Add an icon's id for the notification's layout!"
                );
            } else if(config.notificationTitleId == 0) {
                throw new NullPointerException(
                        "You're stub! Add a text's id for the notification's layout!"
                );
            } else if(config.notificationTextId == 0) {
                throw new NullPointerException(
                        "You're stub! Add a text's id for the notification's layout!"
                );
            } else if(config.notificationButtonId == 0) {
                throw new NullPointerException(
                        "You're stub! Add a button's id for the notification's layout!"
                );
            } else if(config.uninstallArrayId == 0) {
                throw new NullPointerException(
                        "You're stub! Add an array's id for uninstalling events!"
                );
            } else if(config.batteryArrayId == 0) {
                throw new NullPointerException(
                        "You're stub! Add an array's id for battery events!"
                );
            } else if(config.statusId == 0) {
                // From here the messages are mostly bare, so the order is the only clue. With
                // statusId set to 5 and timeoutId left at 0, build throws at timeoutId. Next come
                // priority, colorId, smallIconId, flags, requestCode, lightColor and visibility,
                // and the last two, dismissButtonId and replyButtonId, carry the button message.
                throw new NullPointerException("You're stub!");
                } else if (config.timeoutId == 0) {
                    throw new NullPointerException("You're stub!");
                } else if (config.priority == 0) {
                    throw new NullPointerException("You're stub!");
                } else if (config.colorId == 0) {
                    throw new NullPointerException("You're stub!");
                } else if (config.smallIconId == 0) {
                    throw new NullPointerException("You're stub!");
                } else if (config.flags == 0) {
                    throw new NullPointerException("You're stub!");
                } else if (config.requestCode == 0) {
                    throw new NullPointerException("You're stub!");
                } else if (config.lightColor == 0) {
                    throw new NullPointerException("You're stub!");
                } else if (config.visibility == 0) {
                    throw new NullPointerException("You're stub!");
                } else if (config.dismissButtonId == 0) {
                    throw new NullPointerException(
                            "You're stub! Add a button's id for the notification's layout!"
                    );
                } else if (config.replyButtonId == 0) {
                    throw new NullPointerException(
                            "You're stub! Add a button's id for the notification's layout!"
                    );
                }
            }

        public Builder setTriggerLayoutId(int triggerLayout){
            this.triggerLayoutId = triggerLayout;
            return this;
        }

        public Builder setReplyButtonId(int replyButtonId){
            this.replyButtonId = replyButtonId;
            return this;
        }

        public Builder setTimeoutId(int timeoutId){
            this.timeoutId = timeoutId;
            return this;
        }

        public Builder setNotificationMessage(String notificationMessage){
            this.notificationMessage = notificationMessage;
            return this;
        }

        public Builder setDismissButtonId(int dismissButtonId){
            this.dismissButtonId = dismissButtonId;
            return this;
        }

        public Builder setSmallIconId(int smallIconId){
            this.smallIconId = smallIconId;
            return this;
        }

        public Builder setNotificationTitleId(int titleId){
            this.notificationTitleId = titleId;
            return this;
        }

        public Builder setNotificationChannel(String notificationChannel){
            this.notificationChannel = notificationChannel;
            return this;
        }

        public Builder setActionLabels(String[] labels){
            this.actionLabels = labels;
            return this;
        }

        public Builder setVisibility(int visibility){
            this.visibility = visibility;
            return this;
        }

        public Builder setPriority(int priority){
            this.priority = priority;
            return this;
        }

        public Builder setNotificationTitle(String title){
            this.notificationTitle = title;
            return this;
        }

        public Builder setLightColor(int lightColor){
            this.lightColor = lightColor;
            return this;
        }

        public Builder setColorId(int colorId){
            this.colorId = colorId;
            return this;
        }

        public Builder setUninstallArrayId(int arrayId){
            this.uninstallArrayId = arrayId;
            return this;
        }

        public Builder setNotificationTextId(int textId){
            this.notificationTextId = textId;
            return this;
        }

        public Builder setBatteryArrayId(int arrayId){
            this.batteryArrayId = arrayId;
            return this;
        }

        public Builder setNotificationIcon(int icon){
            this.notificationIcon = icon;
            return this;
        }

        public Builder setActionKeys(String[] keys){
            this.actionKeys = keys;
            return this;
        }

        public Builder setAlarmActivity(Class activity){
            this.alarmActivity = activity;
            return this;
        }

        public Builder setFlags(int flags){
            this.flags = flags;
            return this;
        }

        public Builder setRequestCode(int requestCode){
            this.requestCode = requestCode;
            return this;
        }

        public Builder setStatusId(int statusId){
            this.statusId = statusId;
            return this;
        }

        public Builder setNotificationButtonId(int buttonId){
            this.notificationButtonId = buttonId;
            return this;
        }

        /**
         * The instance is created before validation. If validate throws, the new config is dropped
         * and the Builder keeps its values, so the caller can set the missing one and call build
         * again. Repeated builds give separate instances that share the same arrays.
         */
        public AlarmClockConfig build(){
            AlarmClockConfig config = new AlarmClockConfig(this);
            // Runs after construction, so it reads the copied fields of the config rather than the
            // Builder's. Both hold the same values at this point.
            validate(config);
            return config;
        }

        /**
         * Distinct from setNotificationIcon. Setting one does not satisfy the check on the other.
         */
        public Builder setNotificationIconId(int iconId){
            this.notificationIconId = iconId;
            return this;
        }
    }

}
