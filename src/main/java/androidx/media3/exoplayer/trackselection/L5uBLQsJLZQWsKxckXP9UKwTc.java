/*
 * Defines an abstract class with no members, fields or methods at all.
 */
package androidx.media3.exoplayer.trackselection;

public abstract class L5uBLQsJLZQWsKxckXP9UKwTc {}
