package util;

import android.text.TextUtils;

public abstract class MusicUtil {

    /**
     * Null-safe equals: two nulls are equal.
     */
    public static boolean isEqual(Object a, Object b) {
        return a == b || (a != null && a.equals(b));
    }

    /**
     * The name a set shows: the last segment of a folder path ("/sdcard/Music" gives "Music"); a
     * name without a slash is returned as it is, null as "".
     */
    public static String formatName(String name) {
        if (name == null) {
            return "";
        }
        int slash = name.lastIndexOf('/');
        return slash >= 0 && slash < name.length() - 1 ? name.substring(slash + 1) : name;
    }

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /**
     * The length of the text, 0 for null.
     */
    public static int parseKind(String text) {
        return text == null ? 0 : text.length();
    }

    public static int parseInt(String text, int defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static float parseFloat(String text, float defaultValue) {
        if (text == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * Compares dotted version names part by part as numbers, so "1.10" is above "1.9"; a missing
     * or non-numeric part counts as 0.
     */
    public static int compareVersion(String first, String second) {
        String[] a = TextUtils.isEmpty(first) ? new String[0] : first.split("\\.");
        String[] b = TextUtils.isEmpty(second) ? new String[0] : second.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseInt(a[i], 0) : 0;
            int y = i < b.length ? parseInt(b[i], 0) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }
}
