/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public class em_2 extends mh_2 implements gm_2 {
    public em_2(IBinder remote) {
        super(remote, "com.google.android.gms.ads.internal.offline.buffering.IOfflineBufferingService");
    }
}
