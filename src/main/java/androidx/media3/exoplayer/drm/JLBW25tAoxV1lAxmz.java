/*
 * Provides only an empty abstract type, with no state or behaviour shown.
 */
package androidx.media3.exoplayer.drm;

public abstract class JLBW25tAoxV1lAxmz {}
