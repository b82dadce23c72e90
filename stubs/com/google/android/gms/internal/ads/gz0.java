/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

public interface gz0 {

    /** An ad event with its code, the time it took and a label. */
    void c(int code, String label, long startMillis);

    /** An ad event with its code and the time it took. */
    void k(int code, long startMillis);
}
