/*
 * Declares an abstract class with an empty body in this package.
 */
package androidx.privacysandbox.ads.adservices.customaudience;

public abstract class L5uBLQsJLZQWsKxckXP9UKwTc {}
