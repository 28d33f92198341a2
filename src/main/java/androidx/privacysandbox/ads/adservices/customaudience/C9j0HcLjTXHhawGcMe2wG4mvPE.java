/*
 * Declares an empty abstract class in the custom audience package, nothing else.
 */
package androidx.privacysandbox.ads.adservices.customaudience;

public abstract class C9j0HcLjTXHhawGcMe2wG4mvPE {}
