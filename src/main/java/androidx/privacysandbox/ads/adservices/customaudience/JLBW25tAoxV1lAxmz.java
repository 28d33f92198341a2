/*
 * Provides an empty abstract type; it carries no state and no methods.
 */
package androidx.privacysandbox.ads.adservices.customaudience;

public abstract class JLBW25tAoxV1lAxmz {}
