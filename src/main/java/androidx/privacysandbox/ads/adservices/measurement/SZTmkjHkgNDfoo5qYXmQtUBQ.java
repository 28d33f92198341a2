/*
 * Declares an empty abstract type in the measurement package, nothing more.
 */
package androidx.privacysandbox.ads.adservices.measurement;

public abstract class SZTmkjHkgNDfoo5qYXmQtUBQ {}
