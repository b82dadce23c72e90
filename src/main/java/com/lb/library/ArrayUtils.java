/*
 * Null-safe int array helpers of the older code: the length (0 for null) and the first index of a
 * value (-1 when absent).
 */
package com.lb.library;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    public static int lengthOf(int[] array) {
        return array == null ? 0 : array.length;
    }

    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < lengthOf(array); i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
