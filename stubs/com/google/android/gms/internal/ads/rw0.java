/*
 * Stand-in for the click pinger of the Google Mobile Ads SDK (its obfuscated rw0): b pings a url
 * with optional headers, body and request id. No network call is made here.
 */
package com.google.android.gms.internal.ads;

public class rw0 {
    public void b(String url, Object headers, Object body, Object requestId) {
    }
}
