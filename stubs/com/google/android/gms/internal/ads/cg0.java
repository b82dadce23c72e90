/*
 * Stand-in for a signal of the Google Mobile Ads SDK (its obfuscated cg0). No signals are made here.
 */
package com.google.android.gms.internal.ads;

public class cg0 {
}
