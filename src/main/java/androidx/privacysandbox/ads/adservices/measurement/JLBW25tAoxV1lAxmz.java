/*
 * Declares an empty abstract class that cannot itself be instantiated directly.
 */
package androidx.privacysandbox.ads.adservices.measurement;

public abstract class JLBW25tAoxV1lAxmz {}
