/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.ads.internal.util.client;

public interface zze {

    zzt zza(String str);

    Object zza_4();
}
