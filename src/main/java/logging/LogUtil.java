/*
 * Hands out Logger objects that write lines under a fixed tag: print logs at info level and debug
 * at debug level.
 */
package logging;

import android.util.Log;

/**
 * Tagged logcat lines: LogUtil.tag("Fcm").print("format %s", arg). A message without arguments is
 * written as it is.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static Logger tag(String tag) {
        return new Logger(tag);
    }

    public static final class Logger {
        private final String tag;

        Logger(String tag) {
            this.tag = tag;
        }

        public void print(String message, Object... args) {
            Log.i(tag, format(message, args));
        }

        public void debug(String message, Object... args) {
            Log.d(tag, format(message, args));
        }

        private static String format(String message, Object... args) {
            // With no args, String.format is skipped, so a % in a plain message is printed as it
            // is rather than parsed as a format.
            return args.length == 0 ? message : String.format(message, args);
        }
    }
}
