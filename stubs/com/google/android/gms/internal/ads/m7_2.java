/*
 * Stand-in for the HTTP response of the data transport that the Google Mobile Ads SDK uses (its
 * obfuscated m7_2): the status code (a), the redirect target (b) and how long to wait before the
 * next request (c).
 */
package com.google.android.gms.internal.ads;

import java.net.URL;

public class m7_2 {
    public final int a;
    public final URL b;
    public final long c;

    public m7_2(int code, URL redirect, long nextRequestWaitMillis) {
        this.a = code;
        this.b = redirect;
        this.c = nextRequestWaitMillis;
    }
}
