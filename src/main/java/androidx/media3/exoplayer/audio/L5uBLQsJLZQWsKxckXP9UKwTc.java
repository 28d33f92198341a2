/*
 * Declares an empty abstract class with no fields or methods here.
 */
package androidx.media3.exoplayer.audio;

public abstract class L5uBLQsJLZQWsKxckXP9UKwTc {}
