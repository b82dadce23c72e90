/*
 * Stand-in for the Google Mobile Ads SDK's HTTP media data source (its obfuscated pp1). It opens
 * no connection.
 */
package com.google.android.gms.internal.ads;

public class pp1 implements mf1 {
    public pp1(String userAgent, int connectTimeoutMs, int readTimeoutMs, boolean allowCrossProtocolRedirects, Object requestProperties) {
    }

    @Override
    public void d(Object listener) {
    }
}
