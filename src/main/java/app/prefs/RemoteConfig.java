/*
 * Turns remote config strings into ints. Each getter reads its key with a default and parses it.
 * When the text is not an integer, the getter returns that same default, so a missing or bad value
 * acts like the default.
 */
package app.prefs;

import app.analytics.TerraSdk;

public abstract class RemoteConfig {
    /**
     * Always true, since getFixedFlag returns 1.
     */
    public static boolean isEnabledByDefault() {
        return getFixedFlag() == 1;
    }

    /**
     * True only for exactly 1, so a value of "2" counts as off.
     */
    public static boolean isBpEnabled() {
        return getBpSetting() == 1;
    }

    // Clamped to the range 1..14
    public static int getDaSetting() {
        try {
            // For example, "20" becomes 14, and "0" or "-3" becomes 1; text that fails to parse
            // skips the clamp and returns 10, which is already in range.
            return Math.max(Math.min(Integer.parseInt(TerraSdk.getInstance().getRemoteConfigManager().getStringOrDefault("dasrc", "10")), 14), 1);
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    public static int getAamSetting() {
        try {
            return Integer.parseInt(TerraSdk.getInstance().getRemoteConfigManager().getStringOrDefault("aamrc", "1"));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    public static int getBpSetting() {
        try {
            return Integer.parseInt(TerraSdk.getInstance().getRemoteConfigManager().getStringOrDefault("bpsrc", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static int getFixedFlag() {
        return 1;
    }

    public static int getItrSetting() {
        try {
            return Integer.parseInt(TerraSdk.getInstance().getRemoteConfigManager().getStringOrDefault("itrc", "30"));
        } catch (NumberFormatException e) {
            return 30;
        }
    }

    public static int getSlSetting() {
        try {
            return Integer.parseInt(TerraSdk.getInstance().getRemoteConfigManager().getStringOrDefault("sltrc", "10"));
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    public static int getSpSetting() {
        try {
            return Integer.parseInt(TerraSdk.getInstance().getRemoteConfigManager().getStringOrDefault("sperc", "0"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
