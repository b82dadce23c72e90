/*
 * Stand-in for an obfuscated holder of the Google Mobile Ads SDK (lm): c, the tagging library's
 * bridge it scripts. Nothing is scripted here.
 */
package com.google.android.gms.internal.ads;

public class lm_2 {
    public Object c;
}
