/*
 * Provides an abstract class with an empty body and no behaviour.
 */
package androidx.privacysandbox.ads.adservices.topics;

public abstract class DPmwlR2NqE8SdBsqx2Q0pycouLG {}
