/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code: a background task whose work is zza. It holds only the members the program calls. No ad
 * loads here.
 */
package com.google.android.gms.ads.internal.util;

public abstract class zzb {

    public abstract void zza();
}
