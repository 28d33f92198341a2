/*
 * Declares an abstract class with an empty body and no shared state.
 */
package androidx.media3.exoplayer.source;

public abstract class C9j0HcLjTXHhawGcMe2wG4mvPE {}
