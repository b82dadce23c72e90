/*
 * Null-safe equality of two values, as the context lookups compare keys and elements.
 */
package app.utils;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
