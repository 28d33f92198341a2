/*
 * Gathers the activity classes, layout and view ids, drawables, texts and colours that the app's
 * pushes and dialogs need into one object. A caller chains Builder setters, then build hands the
 * builder to the private constructor, which copies each field across once. After that no field of
 * the config is reassigned, but every array field still points at an array from outside, so edits
 * to those arrays show through. The colors array belongs to the builder itself, so configs built
 * from one builder share it. Nothing is validated: unset ints stay 0 and unset references stay
 * null.
 */
package app.config;

/**
 * The resources, texts and activities of the app's own pushes: the battery and package trigger
 * pushes (PushNotificationSender), the random push (RandomPushNotifier) and the permission and
 * purchase dialogs. App builds it through Builder; TerraSdk hands it out as getSettingsProvider().
 * The setters and getters are named by the fields they fill and read; the colour setters and
 * setErrorToast keep the names App calls them by.
 */
public class PushConfig {
    /**
     * Activity classes the pushes and dialogs launch. Each is null when its setter was never
     * called, and nothing here checks that the class really is an activity.
     */
    private final Class mainActivity;
    private final Class triggerActivity;
    private final Class actionActivity;
    private final Class confirmActivity;
    private final Class dismissActivity;
    /**
     * These are Android resource ids. A 0 means the setter was never called or was called with 0,
     * and 0 is never a valid resource id.
     */
    private final int layoutId;
    private final int largeLayoutId;
    private final int smallIconId;
    private final int iconViewId;
    private final int buttonViewId;
    private final int buttonBackgroundViewId;
    private final int bodyViewId;
    private final int containerViewId;
    private final int largeIconId;
    private final int titleViewId;
    private final int textViewId;
    private final int timeViewId;
    /**
     * Each text array holds the wording variants of one push. The config keeps the very array the
     * caller passed, so changing an element afterwards changes what the config returns.
     */
    private final String[] uninstallTexts;
    private final String[] chargingTexts;
    private final String[] battery20Texts;
    private final String[] battery30Texts;
    private final String[] categories;
    /**
     * These drawable ids are chosen per trigger push type and are kept apart from smallIconId and
     * largeIconId. Setting one of them never fills another.
     */
    private final int appIconId;
    private final int chargingIconId;
    private final int batteryIconId;
    private final String cleanButtonText;
    private final String lowBatteryButtonText;
    private final String installButtonText;
    private final String[] installTitles;
    private final String[] actions;
    private final String[] keys;
    /**
     * Nothing requires buttonLabels and messageTable to have the same number of rows, or rows of
     * equal length. A reader indexing both by action type needs them to line up.
     */
    private final String[][] buttonLabels;
    private final String[][] messageTable;
    private final String denyButtonText;
    private final String settingsButtonText;
    private final String purchaseErrorText;
    /**
     * This is the builder's own array, not a copy. Every config built from one builder therefore
     * shares a single colors array with that builder and with each other.
     */
    private final int[] colors;

    /**
     * Runs once per build and reads the builder's fields as they stand at that moment. Ints,
     * Classes and Strings are fixed from then on, while the array fields keep pointing at shared
     * arrays.
     */
    private PushConfig(Builder builder) {
        mainActivity = builder.mainActivity;
        triggerActivity = builder.triggerActivity;
        actionActivity = builder.actionActivity;
        confirmActivity = builder.confirmActivity;
        dismissActivity = builder.dismissActivity;
        layoutId = builder.layoutId;
        largeLayoutId = builder.largeLayoutId;
        smallIconId = builder.smallIconId;
        iconViewId = builder.iconViewId;
        buttonViewId = builder.buttonViewId;
        buttonBackgroundViewId = builder.buttonBackgroundViewId;
        bodyViewId = builder.bodyViewId;
        containerViewId = builder.containerViewId;
        largeIconId = builder.largeIconId;
        titleViewId = builder.titleViewId;
        textViewId = builder.textViewId;
        timeViewId = builder.timeViewId;
        uninstallTexts = builder.uninstallTexts;
        chargingTexts = builder.chargingTexts;
        battery20Texts = builder.battery20Texts;
        battery30Texts = builder.battery30Texts;
        categories = builder.categories;
        appIconId = builder.appIconId;
        chargingIconId = builder.chargingIconId;
        batteryIconId = builder.batteryIconId;
        cleanButtonText = builder.cleanButtonText;
        lowBatteryButtonText = builder.lowBatteryButtonText;
        installButtonText = builder.installButtonText;
        installTitles = builder.installTitles;
        actions = builder.actions;
        keys = builder.keys;
        buttonLabels = builder.buttonLabels;
        messageTable = builder.messageTable;
        denyButtonText = builder.denyButtonText;
        settingsButtonText = builder.settingsButtonText;
        purchaseErrorText = builder.purchaseErrorText;
        // This assigns the builder's final array. A colour setter called after build, for example
        // setLedColor(0xFF00FF00), therefore changes colors[5] in every config already built from
        // that builder.
        colors = builder.colors;
    }

    public Class getMainActivity() { return mainActivity; }

    public Class getTriggerActivity() { return triggerActivity; }

    public Class getDismissActivity() { return dismissActivity; }

    /** The system push: its steps (setActionActivity) and its confirmation, which the push opens (setConfirmActivity). */
    public Class getActionActivity() { return actionActivity; }

    public Class getConfirmActivity() { return confirmActivity; }

    /** Layout of the random push. */
    public int getLayoutId() { return layoutId; }

    public int getIconViewId() { return iconViewId; }

    public int getButtonViewId() { return buttonViewId; }

    public int getButtonBackgroundViewId() { return buttonBackgroundViewId; }

    public int getBodyViewId() { return bodyViewId; }

    public int getContainerViewId() { return containerViewId; }

    /** Texts of the app removed push. */
    public String[] getUninstallTexts() { return uninstallTexts; }

    /** The cloud message push (MyWorker): its big layout, icons and text views. */
    public int getLargeLayoutId() { return largeLayoutId; }

    public int getSmallIconId() { return smallIconId; }

    public int getLargeIconId() { return largeIconId; }

    public int getTitleViewId() { return titleViewId; }

    public int getTextViewId() { return textViewId; }

    public int getTimeViewId() { return timeViewId; }

    /** Texts of the charger-connected push. */
    public String[] getChargingTexts() { return chargingTexts; }

    /** Texts of the battery-at-20% push. */
    public String[] getBattery20Texts() { return battery20Texts; }

    /** Texts of the battery-at-30% push. */
    public String[] getBattery30Texts() { return battery30Texts; }

    /** Icon of the app installed / removed pushes. */
    public int getAppIconId() { return appIconId; }

    /** Icon of the charger-connected push. */
    public int getChargingIconId() { return chargingIconId; }

    /** Icon of the low-battery pushes. */
    public int getBatteryIconId() { return batteryIconId; }

    /** Button of the app removed and charger pushes. */
    public String getCleanButtonText() { return cleanButtonText; }

    /** Button of the low-battery pushes. */
    public String getLowBatteryButtonText() { return lowBatteryButtonText; }

    /** Button of the app installed push. */
    public String getInstallButtonText() { return installButtonText; }

    /** Titles of the app installed push; each is a format taking the app's name. */
    public String[] getInstallTitles() { return installTitles; }

    /** Random push: one row of button texts per action type. */
    public String[][] getButtonLabels() { return buttonLabels; }

    /** Random push: one row of message texts per action type. */
    public String[][] getMessageTable() { return messageTable; }

    public String getDenyButtonText() { return denyButtonText; }

    public String getSettingsButtonText() { return settingsButtonText; }

    /**
     * Filled by the builder's setErrorToast. It is null unless that setter ran before build.
     */
    public String getPurchaseErrorText() { return purchaseErrorText; }

    /**
     * Every setter returns this; nothing is checked, so unset values stay 0 or null.
     */
    public static class Builder {
        /**
         * These mirror the config's fields one for one, and the constructor copies each across
         * under the same name. Their defaults are 0 or null until a setter runs.
         */
        private Class mainActivity;
        private Class triggerActivity;
        private Class actionActivity;
        private Class confirmActivity;
        private Class dismissActivity;
        private int layoutId;
        private int largeLayoutId;
        private int smallIconId;
        private int iconViewId;
        private int buttonViewId;
        private int buttonBackgroundViewId;
        private int bodyViewId;
        private int containerViewId;
        private int largeIconId;
        private int titleViewId;
        private int textViewId;
        private int timeViewId;
        private String[] uninstallTexts;
        private String[] chargingTexts;
        private String[] battery20Texts;
        private String[] battery30Texts;
        private String[] categories;
        private int appIconId;
        private int chargingIconId;
        private int batteryIconId;
        private String cleanButtonText;
        private String lowBatteryButtonText;
        private String installButtonText;
        private String[] installTitles;
        private String[] actions;
        private String[] keys;
        private String[][] buttonLabels;
        private String[][] messageTable;
        private String denyButtonText;
        private String settingsButtonText;
        private String purchaseErrorText;
        // The eleven push colours, in the order App sets them.
        private final int[] colors = new int[11];

        /**
         * Setters may be called in any order and any number of times. The last value written
         * before build wins, and a null or 0 is stored just as given.
         */
        public Builder setMainActivity(Class activity) { mainActivity = activity; return this; }

        public Builder setTriggerActivity(Class activity) { triggerActivity = activity; return this; }

        public Builder setActionActivity(Class activity) { actionActivity = activity; return this; }

        public Builder setConfirmActivity(Class activity) { confirmActivity = activity; return this; }

        public Builder setDismissActivity(Class activity) { dismissActivity = activity; return this; }

        public Builder setLayoutId(int layout) { layoutId = layout; return this; }

        public Builder setLargeLayoutId(int layout) { largeLayoutId = layout; return this; }

        public Builder setSmallIconId(int drawable) { smallIconId = drawable; return this; }

        public Builder setIconViewId(int viewId) { iconViewId = viewId; return this; }

        public Builder setButtonViewId(int viewId) { buttonViewId = viewId; return this; }

        public Builder setButtonBackgroundViewId(int viewId) { buttonBackgroundViewId = viewId; return this; }

        public Builder setBodyViewId(int viewId) { bodyViewId = viewId; return this; }

        public Builder setContainerViewId(int viewId) { containerViewId = viewId; return this; }

        public Builder setLargeIconId(int drawable) { largeIconId = drawable; return this; }

        public Builder setTitleViewId(int viewId) { titleViewId = viewId; return this; }

        public Builder setTextViewId(int viewId) { textViewId = viewId; return this; }

        public Builder setTimeViewId(int viewId) { timeViewId = viewId; return this; }

        public Builder setUninstallTexts(String[] texts) { uninstallTexts = texts; return this; }

        public Builder setChargingTexts(String[] texts) { chargingTexts = texts; return this; }

        public Builder setBattery20Texts(String[] texts) { battery20Texts = texts; return this; }

        public Builder setBattery30Texts(String[] texts) { battery30Texts = texts; return this; }

        public Builder setCategories(String[] titles) { categories = titles; return this; }

        public Builder setAppIconId(int drawable) { appIconId = drawable; return this; }

        public Builder setChargingIconId(int drawable) { chargingIconId = drawable; return this; }

        public Builder setBatteryIconId(int drawable) { batteryIconId = drawable; return this; }

        public Builder setCleanButtonText(String text) { cleanButtonText = text; return this; }

        public Builder setLowBatteryButtonText(String text) { lowBatteryButtonText = text; return this; }

        public Builder setInstallButtonText(String text) { installButtonText = text; return this; }

        public Builder setInstallTitles(String[] titles) { installTitles = titles; return this; }

        public Builder setActions(String[] texts) { actions = texts; return this; }

        public Builder setKeys(String[] texts) { keys = texts; return this; }

        /**
         * Neither the outer array nor its rows are copied. A row replaced or edited after build
         * changes the config that holds it.
         */
        public Builder setButtonLabels(String[][] rows) { buttonLabels = rows; return this; }

        public Builder setMessageTable(String[][] rows) { messageTable = rows; return this; }

        public Builder setDenyButtonText(String text) { denyButtonText = text; return this; }

        public Builder setSettingsButtonText(String text) { settingsButtonText = text; return this; }

        public Builder setErrorToast(String text) { purchaseErrorText = text; return this; }

        /**
         * Each colour setter writes one fixed slot of the eleven: setLayoutWidth writes slot 0 and
         * setTitleColor writes slot 10. The method chosen, not the call order, decides the
         * position. A second call to the same setter overwrites its slot, and a slot never set
         * stays 0.
         */
        public Builder setLayoutWidth(int color) { colors[0] = color; return this; }

        public Builder setGravity(int color) { colors[1] = color; return this; }

        public Builder setSplashColor(int color) { colors[2] = color; return this; }

        public Builder setVibration(int color) { colors[3] = color; return this; }

        public Builder setChannelId(int color) { colors[4] = color; return this; }

        public Builder setLedColor(int color) { colors[5] = color; return this; }

        public Builder setSoundId(int color) { colors[6] = color; return this; }

        public Builder setTitleId(int color) { colors[7] = color; return this; }

        public Builder setButtonTwoId(int color) { colors[8] = color; return this; }

        public Builder setAlpha(int color) { colors[9] = color; return this; }

        public Builder setTitleColor(int color) { colors[10] = color; return this; }

        /**
         * Checks nothing and may be called more than once. Each call makes a new config, and their
         * other array fields point at whatever arrays were set when each one was built.
         */
        public PushConfig build() {
            return new PushConfig(this);
        }
    }
}
