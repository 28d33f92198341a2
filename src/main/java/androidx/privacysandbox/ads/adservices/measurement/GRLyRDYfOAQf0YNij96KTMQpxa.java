/*
 * Provides an abstract type with no fields or methods declared here.
 */
package androidx.privacysandbox.ads.adservices.measurement;

public abstract class GRLyRDYfOAQf0YNij96KTMQpxa {}
