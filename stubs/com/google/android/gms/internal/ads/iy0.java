/*
 * Stand-in for the web view bridge of an ad session of the Google Mobile Ads SDK (its obfuscated
 * iy0): a names the session, c hands its web view (none here).
 */
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public class iy0 {
    public String a;

    public WebView c() {
        return null;
    }
}
