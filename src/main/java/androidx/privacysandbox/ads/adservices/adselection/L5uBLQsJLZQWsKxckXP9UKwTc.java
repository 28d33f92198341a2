/*
 * Provides an abstract type with no fields, methods or static initialisation.
 */
package androidx.privacysandbox.ads.adservices.adselection;

public abstract class L5uBLQsJLZQWsKxckXP9UKwTc {}
