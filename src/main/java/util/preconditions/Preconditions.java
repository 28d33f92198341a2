/*
 * Static helpers for three-way int and long comparison, for argument checks that throw on
 * non-positive or null values, and for null-tolerant equality.
 */
package util.preconditions;

import functions.DefaultInstanceType;

public abstract class Preconditions {

    /**
     * Returns only -1, 0 or 1 rather than a difference, so no subtraction can overflow;
     * compareInts(3, 7) gives -1.
     */
    public static int compareInts(int lhs, int rhs) {
        if (lhs < rhs) {
            return -1;
        } else {
            return lhs > rhs ? 1 : 0;
        }
    }

    public static int compareLongs(long lhs, long rhs) {
        if (lhs < rhs) {
            return -1;
        } else {
            return lhs > rhs ? 1 : 0;
        }
    }

    /**
     * Zero fails too: checkPositive(0, "n") throws "n > 0 required but it was 0".
     */
    public static int checkPositive(int value, String name) {
        if (value <= 0) {
            throw new IllegalArgumentException(name + " > 0 required but it was " + value);
        } else {
            return value;
        }
    }

    public static Object checkNotNull(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }


    public static boolean equal(Object a, Object b) {
        return a == b ? true : (a != null ? a.equals(b) : false);
    }

    static final DefaultInstanceType defaultInstance = new DefaultImpl();

    static final class DefaultImpl implements DefaultInstanceType {
    }
}
