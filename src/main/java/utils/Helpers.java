/*
 * Holds one shared instance, built through its private constructor, and a static method that does
 * nothing.
 */
package utils;

public final class Helpers {
    private Helpers() {}
    public static final Helpers instance = new Helpers();

    public static void noop() {
    }
}
