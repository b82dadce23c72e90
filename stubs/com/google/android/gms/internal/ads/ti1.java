/*
 * Stand-in for a media data source factory of the Google Mobile Ads SDK (its obfuscated ti1).
 */
package com.google.android.gms.internal.ads;

public interface ti1 {
    lj1 zza_5();
}
