/*
 * Stand-in for the owner of the becoming-noisy receiver of the ad media player of the Google
 * Mobile Ads SDK (its obfuscated tn). No ad video plays here.
 */
package com.google.android.gms.internal.ads;

public class tn {
}
