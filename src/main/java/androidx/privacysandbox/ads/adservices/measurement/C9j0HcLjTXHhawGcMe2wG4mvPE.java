/*
 * Declares an empty abstract class in the measurement package with no members.
 */
package androidx.privacysandbox.ads.adservices.measurement;

public abstract class C9j0HcLjTXHhawGcMe2wG4mvPE {}
