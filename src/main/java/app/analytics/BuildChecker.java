package app.analytics;

/**
 * The app's debug switch: App sets it once at start; debug builds use short timers and log more.
 */
public class BuildChecker {

    private static boolean debugEnabled;

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }

    public static boolean isDebug() {
        return debugEnabled;
    }
}
