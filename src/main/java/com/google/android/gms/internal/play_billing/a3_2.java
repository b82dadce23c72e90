/*
 * Small static helpers that the build gathered in one class: string joins of a prefix, a number
 * and a suffix (g, h, i, k), the element counted from the end of a list (f), the offset that
 * centres a size inside a space (e) and whether a file exists at a path (r).
 */
package com.google.android.gms.internal.play_billing;

import java.io.File;
import java.util.List;

public final class a3_2 {
    private a3_2() {
    }

    /** The offset that centres size in available when it is split by parts: e.g. (100 - 40) / 2 + 8. */
    public static int e(int available, int size, int parts, int start) {
        return (available - size) / parts + start;
    }

    /** The element n places from the end: 1 is the last one. */
    public static Object f(int n, List list) {
        return list.get(list.size() - n);
    }

    /** prefix followed by the number, e.g. ("type_", 3) gives "type_3". */
    public static String g(int value, String prefix) {
        return prefix + value;
    }

    /** The number between prefix and suffix, e.g. "_id<" 12 " and _size>0". */
    public static String h(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }

    /** prefix and the number appended to the builder, as a string. */
    public static String i(int value, String prefix, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }

    /** Two labelled numbers appended to the builder, as a string. */
    public static String k(StringBuilder builder, String firstLabel, int first, String secondLabel, int second) {
        builder.append(firstLabel);
        builder.append(first);
        builder.append(secondLabel);
        builder.append(second);
        return builder.toString();
    }

    /** Whether a file or folder exists at the path. */
    public static boolean r(String path) {
        return new File(path).exists();
    }
}
