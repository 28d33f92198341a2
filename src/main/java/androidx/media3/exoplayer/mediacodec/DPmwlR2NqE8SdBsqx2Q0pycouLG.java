/*
 * Declares an empty abstract class; any behaviour would have to come from subclasses.
 */
package androidx.media3.exoplayer.mediacodec;

public abstract class DPmwlR2NqE8SdBsqx2Q0pycouLG {}
