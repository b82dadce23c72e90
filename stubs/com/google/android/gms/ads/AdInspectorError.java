/*
 * Stand-in for com.google.android.gms.ads.AdInspectorError of the Google Mobile Ads SDK: why the
 * ad inspector closed.
 */
package com.google.android.gms.ads;

public final class AdInspectorError extends AdError {
    public AdInspectorError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
