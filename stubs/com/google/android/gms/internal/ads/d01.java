/*
 * Stand-in for the main-thread handler of the Google Mobile Ads SDK (its obfuscated d01).
 */
package com.google.android.gms.internal.ads;

import android.os.Handler;
import android.os.Looper;

public class d01 extends Handler {
    public d01(Looper looper) {
        super(looper);
    }
}
