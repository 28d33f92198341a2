/*
 * Declares an empty abstract class in the topics package, without members.
 */
package androidx.privacysandbox.ads.adservices.topics;

public abstract class C9j0HcLjTXHhawGcMe2wG4mvPE {}
