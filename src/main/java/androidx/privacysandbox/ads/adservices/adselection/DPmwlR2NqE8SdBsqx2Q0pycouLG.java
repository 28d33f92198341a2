/*
 * Declares an empty abstract class in the ad selection package, without members.
 */
package androidx.privacysandbox.ads.adservices.adselection;

public abstract class DPmwlR2NqE8SdBsqx2Q0pycouLG {}
