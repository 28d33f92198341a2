/*
 * Declares an abstract class with no declared members or behaviour of its own.
 */
package androidx.privacysandbox.ads.adservices.customaudience;

public abstract class DPmwlR2NqE8SdBsqx2Q0pycouLG {}
