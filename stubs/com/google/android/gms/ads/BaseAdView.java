/*
 * Stand-in for BaseAdView of the Google Mobile Ads SDK: only the members the program calls. No ad
 * loads here.
 */
package com.google.android.gms.ads;

public class BaseAdView {

    public Object a;

    public Object getContext() {
        return null;
    }
}
