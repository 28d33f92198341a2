/*
 * Two static functions that return their argument unchanged, as the same reference.
 */
package utils;

public abstract class IdentityKt {
    public static Object identity(Object item) {
        return item;
    }

    public static Object passThrough(Object item) {
        return item;
    }
}
