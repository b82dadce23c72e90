/*
 * Stand-in for a signal-generation listener of the Google Mobile Ads SDK (its zzbc). Nothing
 * calls it here.
 */
package com.google.android.gms.ads.nonagon.signalgeneration;

public class zzbc {
}
