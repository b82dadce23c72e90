/*
 * Stand-in for the script bridge of the Google Mobile Ads SDK's open-measurement code (its
 * obfuscated n6): x is the shared bridge; x(...) would call a function in an ad's web view, and
 * does nothing here (no ad is shown).
 */
package com.google.android.gms.internal.ads;

import android.webkit.WebView;

public class n6_2 {
    public static final n6_2 x = new n6_2();

    public void x(WebView webView, String function, float value, String sessionId) {
    }
}
