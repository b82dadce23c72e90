/*
 * Stand-in for a character matcher of the Google Mobile Ads SDK (its obfuscated x61).
 */
package com.google.android.gms.internal.ads;

public class x61 {
}
