/* Stand-in for the AppMetrica SDK (not served): ad types of an ad revenue report. */
package io.appmetrica.analytics;

public enum AdType {
    OTHER
}
