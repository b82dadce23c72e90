/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code: the SDK's stored settings, which zzV loads. It holds only the members the program calls.
 * Nothing is stored here.
 */
package com.google.android.gms.ads.internal.util;

public class zzj {

    public void zzV() {
    }
}
