/*
 * Holds a null check; check is true for any non-null value, including an empty string or zero.
 */
package tools;

/**
 * Small checks on objects.
 */
public final class ObjectUtils {
    private ObjectUtils() {
    }

    /** Whether the value is set. */
    public static boolean check(Object value) {
        return value != null;
    }
}
