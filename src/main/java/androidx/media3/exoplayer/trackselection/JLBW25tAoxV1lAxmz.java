/*
 * Declares an empty abstract class in the track selection package, nothing more.
 */
package androidx.media3.exoplayer.trackselection;

public abstract class JLBW25tAoxV1lAxmz {}
