/*
 * Stand-in for RequestConfiguration of the Google Mobile Ads SDK: only the members the program
 * calls. No ad loads here.
 */
package com.google.android.gms.ads;

public class RequestConfiguration {

    public static Object zza;
}
