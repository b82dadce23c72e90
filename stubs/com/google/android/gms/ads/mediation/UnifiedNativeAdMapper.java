/*
 * Stand-in for UnifiedNativeAdMapper of the Google Mobile Ads SDK: maps a mediated native ad. No
 * ad loads here.
 */
package com.google.android.gms.ads.mediation;

public class UnifiedNativeAdMapper {
}
