/*
 * Declares an interface with no methods, so implementing it adds no obligations.
 */
package app.analytics.api;

public interface EventSink {
}
