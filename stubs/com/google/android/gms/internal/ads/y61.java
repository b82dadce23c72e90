/*
 * Stand-in for a separator of the Google Mobile Ads SDK's text splitter (its obfuscated y61).
 */
package com.google.android.gms.internal.ads;

public class y61 {
}
