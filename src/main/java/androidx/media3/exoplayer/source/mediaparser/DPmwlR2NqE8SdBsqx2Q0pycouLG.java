/*
 * Provides an empty abstract type in the mediaparser package with no members.
 */
package androidx.media3.exoplayer.source.mediaparser;

public abstract class DPmwlR2NqE8SdBsqx2Q0pycouLG {}
