/*
 * Defines an abstract class with no members and no static state.
 */
package androidx.privacysandbox.ads.adservices.measurement;

public abstract class L5uBLQsJLZQWsKxckXP9UKwTc {}
