/*
 * Stand-in for the ad web view of the Google Mobile Ads SDK (its obfuscated nh_2). No ad web view
 * exists here.
 */
package com.google.android.gms.internal.ads;

public interface nh_2 {
}
