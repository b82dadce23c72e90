/*
 * Stand-in for AdManagerAdView of the Google Mobile Ads SDK: only the members the program calls.
 * No ad loads here.
 */
package com.google.android.gms.ads.admanager;

public class AdManagerAdView {

    public Object a;

    public Object getContext() {
        return null;
    }
}
