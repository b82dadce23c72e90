/*
 * Stand-in for a measurement event bundle of Firebase analytics (its obfuscated p8): A is the
 * time it was made in milliseconds and m its size in bytes. Collection is off, so none is made.
 */
package com.google.android.gms.internal.measurement;

public class p8 {
    public long A() {
        return 0L;
    }

    public int m() {
        return 0;
    }
}
