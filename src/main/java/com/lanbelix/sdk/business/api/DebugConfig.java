package com.lanbelix.sdk.business.api;

import app.analytics.BuildChecker;

/** Switches for the SDK's diagnostics; they follow the app's debug setting. */
public class DebugConfig {
    public static class LoggingFlags {
        public static boolean isEnabled() {
            return BuildChecker.isDebug();
        }
    }
}
