/*
 * Stand-in for AdManagerAdRequest of the Google Mobile Ads SDK: only the members the program
 * calls. No ad loads here.
 */
package com.google.android.gms.ads.admanager;

public class AdManagerAdRequest {

    public Object zza() {
        return null;
    }
}
