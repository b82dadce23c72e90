/*
 * Stand-in for a media data source of the Google Mobile Ads SDK (its obfuscated lj1). No ad media
 * is read here.
 */
package com.google.android.gms.internal.ads;

public interface lj1 {
}
