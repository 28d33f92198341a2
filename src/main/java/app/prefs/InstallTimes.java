/*
 * Records and reads millisecond wall-clock timestamps for install, autostart ping and widget start
 * in one private preferences file. Each getter falls back to the current time when its key is
 * unset, so an unrecorded time reads as now and differs from call to call.
 */
package app.prefs;

import android.content.Context;

public abstract class InstallTimes {
    public static long getAutostartPingTime(Context context) {
        return context.getSharedPreferences("app_install", Context.MODE_PRIVATE).getLong("autostart_ping_time", System.currentTimeMillis());
    }

    public static long getAppInstallTime(Context context) {
        return context.getSharedPreferences("app_install", Context.MODE_PRIVATE).getLong("app_install_time", System.currentTimeMillis());
    }

    /**
     * Writes only while the stored value is absent or 0, so the first call fixes the install time
     * and later calls leave it alone.
     */
    public static void initAppInstallTime(Context context) {
        if (context.getSharedPreferences("app_install", Context.MODE_PRIVATE).getLong("app_install_time", 0) == 0) {
            context.getSharedPreferences("app_install", Context.MODE_PRIVATE).edit().putLong("app_install_time", System.currentTimeMillis()).commit();
        }
    }

    public static void setAutostartPingTime(Context context) {
        context.getSharedPreferences("app_install", Context.MODE_PRIVATE).edit().putLong("autostart_ping_time", System.currentTimeMillis()).commit();
    }

    public static void setWidgetStartTime(Context context) {
        context.getSharedPreferences("app_install", Context.MODE_PRIVATE).edit().putLong("widget_start_time", System.currentTimeMillis()).commit();
    }

    public static long getWidgetStartTime(Context context) {
        return context.getSharedPreferences("app_install", Context.MODE_PRIVATE).getLong("widget_start_time", System.currentTimeMillis());
    }
}
