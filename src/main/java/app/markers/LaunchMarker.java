/*
 * Empty marker annotation with no elements and default class retention.
 */
package app.markers;

public @interface LaunchMarker {
}
