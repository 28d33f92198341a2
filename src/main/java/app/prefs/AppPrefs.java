/*
 * Persists flags, counters, timestamps and serialized index lists for the app in a single private
 * SharedPreferences file, with one static setter and getter per key. Each call looks the file up
 * again through the passed Context, so the class itself holds no state and the preferences file is
 * the only shared state between callers. Writes use commit(), which finishes writing before it
 * returns. Reads supply a fixed default when a key has never been written.
 */
package app.prefs;

import android.content.Context;

import static android.content.Context.MODE_PRIVATE;

public abstract class AppPrefs {

    /**
     * All keys below live in this one file, so renaming it would make every getter fall back to
     * its default on existing installs.
     */
    private static final String PREF_NAME = "app_prefs";
    /**
     * These strings are the keys actually stored on disk; changing one leaves the old value
     * unreachable in the same way.
     */
    private static final String APP_COUNTRY_CODE = "app_country_code";
    private static final String APP_FLOW_CHANGE = "app_flow_change";
    private static final String APP_FLOW_DETECTING = "app_flow_detecting";
    private static final String TUTORIAL_FAST_CLEAN = "tutorial_fast_clean";
    private static final String CURRENT_SYSTEM_PUSH_ACTIONS_INDEX = "current_system_push_actions_index";
    private static final String SYSTEM_ACTION_RUN_TIME = "system_action_run_time";
    private static final String SYSTEM_PUSH_TIME = "system_push_time";
    private static final String USED_SYSTEM_ACTIONS_INDEXES = "used_system_actions_indexes";
    private static final String INTER_SHOW_TIME = "inter_show_time";
    private static final String POSTBACK_COUNT = "postback_count";
    private static final String DA_CONSENT_GIVEN = "da_consent_given";
    private static final String USED_ADVICE_INDEXES = "used_advice_indexes";
    private static final String ADVICE_STEP = "advice_step";
    private static final String AM_ACTIVATE_SENT = "am_activate_sent";
    private static final String AM_ACTIVATE_COUNT = "am_activate_count";


    /* app country code */
    public static void setAppCountryCode(Context context, String code) {
        // commit() blocks the calling thread until the value is written, unlike apply(); every
        // setter in this class follows the same pattern.
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putString(APP_COUNTRY_CODE, code)
                .commit();
    }

    /**
     * Returns "-" until a code has been set, so a caller sees that marker rather than null before
     * the first write.
     */
    public static String getAppCountryCode(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getString(APP_COUNTRY_CODE, "-");
    }


    /* app flow change */
    public static void setAppFlowChanged(Context context, boolean flowChanged) {
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(APP_FLOW_CHANGE, flowChanged)
                .commit();
    }

    /**
     * The boolean getters here all default to false, so a fresh install reads every flag as off.
     */
    public static boolean isAppFlowChanged(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getBoolean(APP_FLOW_CHANGE, false);
    }


    /* tutorial fast clean */
    public static void setTutorialFastClean(Context context, boolean fastClean) {
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(TUTORIAL_FAST_CLEAN, fastClean)
                .commit();
    }

    public static boolean isTutorialFastClean(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getBoolean(TUTORIAL_FAST_CLEAN, false);
    }


    /* current_system_push_actions_index */
    public static void setCurrentSystemPushActionsIndex(Context context, int indexToSet) {
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putInt(CURRENT_SYSTEM_PUSH_ACTIONS_INDEX, indexToSet)
                .commit();
    }

    /**
     * Reads 0 when nothing has been stored, so an index read before any set points at the first
     * position.
     */
    public static int getCurrentSystemPushActionsIndex(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getInt(CURRENT_SYSTEM_PUSH_ACTIONS_INDEX, 0);
    }


    /* system_action_run_time */
    public static void recordSystemActionRunTime(Context context) {
        // Stores the wall-clock time of this call in milliseconds since the epoch; the caller does
        // not pass the time in.
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putLong(SYSTEM_ACTION_RUN_TIME, System.currentTimeMillis())
                .commit();
    }

    /**
     * A result of 0 means no run time has been recorded yet; elapsed time computed as now minus
     * this value then comes out as the whole epoch time.
     */
    public static long getSystemActionRunTime(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getLong(SYSTEM_ACTION_RUN_TIME, 0);
    }


    /* system_push_time */
    public static void recordSystemPushTime(Context context) {
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putLong(SYSTEM_PUSH_TIME, System.currentTimeMillis())
                .commit();
    }

    public static long getSystemPushTime(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getLong(SYSTEM_PUSH_TIME, 0);
    }


    /* used_system_actions_indexes */
    public static String getUsedSystemActionsIndexes(Context context) {
        // The list is kept as one string; the default "[]" is an empty array literal, and no
        // parsing or validation happens here.
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getString(USED_SYSTEM_ACTIONS_INDEXES, "[]");
    }

    public static void setUsedSystemActionsIndexes(Context context, String indexes) {
        // The string is stored exactly as given, so the caller must write it in the format that
        // readers of getUsedSystemActionsIndexes expect.
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putString(USED_SYSTEM_ACTIONS_INDEXES, indexes)
                .commit();
    }


    /* app flow detecting */
    public static void setAppFlowDetecting(Context context, boolean detecting) {
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(APP_FLOW_DETECTING, detecting)
                .commit();
    }

    public static boolean isAppFlowDetecting(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getBoolean(APP_FLOW_DETECTING, false);
    }


    /* inter show time */
    public static void recordInterShowTime(Context context) {
        // Records the current time like the other record methods and overwrites the previous
        // value, so only the latest show time is kept.
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putLong(INTER_SHOW_TIME, System.currentTimeMillis())
                .commit();
    }

    public static long getInterShowTime(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getLong(INTER_SHOW_TIME, 0);
    }


    /* postback_count */
    public static void setPostbackCount(Context context, int count) {
        // Stores the count as given; this class has no increment, so a caller reads, adds and
        // writes the value back itself.
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putInt(POSTBACK_COUNT, count)
                .commit();
    }

    public static int getPostbackCount(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getInt(POSTBACK_COUNT, 0);
    }


    /* da consent given */
    public static void markDaConsentGiven(Context context) {
        // Only ever writes true and nothing in this class writes false, so once marked,
        // isDaConsentGiven returns true on every later read.
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(DA_CONSENT_GIVEN, true)
                .commit();
    }

    public static boolean isDaConsentGiven(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getBoolean(DA_CONSENT_GIVEN, false);
    }


    /* used_advice_indexes */
    public static String getUsedAdviceIndexes(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getString(USED_ADVICE_INDEXES, "[]");
    }

    /**
     * Same storage contract as the system-action index list: an opaque string, read back as "[]"
     * when unset.
     */
    public static void setUsedAdviceIndexes(Context context, String indexes) {
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putString(USED_ADVICE_INDEXES, indexes)
                .commit();
    }


    /* advice_step */
    public static int getAdviceStep(Context context) {
        // Defaults to 0 before any step has been saved.
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getInt(ADVICE_STEP, 0);
    }

    public static void setAdviceStep(Context context, int step) {
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putInt(ADVICE_STEP, step)
                .commit();
    }


    /* am_activate_sent */
    public static void markAmActivateSent(Context context) {
        // Like markDaConsentGiven, a one-way flag within this class.
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putBoolean(AM_ACTIVATE_SENT, true)
                .commit();
    }

    public static boolean isAmActivateSent(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getBoolean(AM_ACTIVATE_SENT, false);
    }


    /* am_activate_count */
    public static void setAmActivateCount(Context context, int count) {
        // Overwrites the stored count; getAmActivateCount returns 0 until this is first called.
        context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .edit()
                .putInt(AM_ACTIVATE_COUNT, count)
                .commit();
    }

    public static int getAmActivateCount(Context context) {
        return context.getSharedPreferences(PREF_NAME, MODE_PRIVATE)
                .getInt(AM_ACTIVATE_COUNT, 0);
    }


}
