/*
 * Defines an abstract class with no fields, constructors or methods declared.
 */
package androidx.media3.exoplayer.mediacodec;

public abstract class C9j0HcLjTXHhawGcMe2wG4mvPE {}
