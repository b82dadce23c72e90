/*
 * Stand-in for a media period id of the media player inside the Google Mobile Ads SDK (its
 * obfuscated s12).
 */
package com.google.android.gms.internal.ads;

public class s12 {
}
