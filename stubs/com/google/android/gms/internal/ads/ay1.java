/*
 * Stand-in for an analytics event time of the media player inside the Google Mobile Ads SDK (its
 * obfuscated ay1). No ad video plays here.
 */
package com.google.android.gms.internal.ads;

public class ay1 {
}
