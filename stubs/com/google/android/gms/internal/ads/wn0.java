/*
 * Stand-in for the ad request service holder of the Google Mobile Ads SDK (its obfuscated wn0): d
 * is the bound service, and c makes the message of an error code.
 */
package com.google.android.gms.internal.ads;

public class wn0 {
    public Object d;

    public static String c(int errorCode, String adUnitId) {
        return "Ad request for " + adUnitId + " failed with error code " + errorCode + ".";
    }
}
