/*
 * Stand-in for the audio attributes of the ad media player of the Google Mobile Ads SDK (its
 * obfuscated l80). No ad video plays here.
 */
package com.google.android.gms.internal.ads;

public class l80 {
}
