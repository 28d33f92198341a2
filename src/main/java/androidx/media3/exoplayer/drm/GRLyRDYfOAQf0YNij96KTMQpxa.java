/*
 * Declares an abstract class with no members; it cannot be instantiated directly.
 */
package androidx.media3.exoplayer.drm;

public abstract class GRLyRDYfOAQf0YNij96KTMQpxa {}
