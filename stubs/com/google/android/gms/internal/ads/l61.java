/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code: an ad overlay event, its code (a) and message (b). No ad loads here.
 */
package com.google.android.gms.internal.ads;

public class l61 {
    public final int a;
    public final String b;

    public l61(int code, String message) {
        this.a = code;
        this.b = message;
    }
}
