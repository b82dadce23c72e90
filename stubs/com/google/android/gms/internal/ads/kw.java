/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.os.IBinder;

public class kw extends mh_2 implements mw {
    public kw(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }
}
