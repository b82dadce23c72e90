/*
 * Stand-in for small helpers of the Google Mobile Ads SDK (its obfuscated rb_2): a string join
 * and a timing mark on a tracker.
 */
package com.google.android.gms.internal.ads;

public final class rb_2 {
    private rb_2() {
    }

    /** prefix, value and suffix in one string; capacity is the expected length. */
    public static String p(String prefix, int capacity, String value, String suffix) {
        StringBuilder builder = new StringBuilder(capacity);
        builder.append(prefix);
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /** Marks the named moment on the tracker; nothing tracks ad timings here. */
    public static void q(Object clock, Object tracker, String name) {
    }
}
