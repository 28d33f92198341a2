/*
 * Declares an empty abstract class inside the HLS package, holding no members.
 */
package androidx.media3.exoplayer.hls;

public abstract class DPmwlR2NqE8SdBsqx2Q0pycouLG {}
