/*
 * Stand-in for the Google Mobile Ads SDK's matcher of no characters (its obfuscated a71).
 */
package com.google.android.gms.internal.ads;

public class a71 extends x61 {
    public static final a71 b = new a71();
}
