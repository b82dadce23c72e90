/*
 * Stand-in for the parser exception of the media player inside the Google Mobile Ads SDK (R8 name
 * oa_2).
 */
package com.google.android.gms.internal.ads;

public class oa_2 extends Exception {
    public oa_2(String message) {
        super(message);
    }

    public static oa_2 a(Throwable cause, String message) {
        return new oa_2(message);
    }
}
