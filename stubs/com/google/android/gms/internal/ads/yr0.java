/*
 * Stand-in for the handler wrapper of the media player in the Google Mobile Ads SDK (its
 * obfuscated yr0): e posts a task to the handler in a.
 */
package com.google.android.gms.internal.ads;

import android.os.Handler;

public class yr0 {
    public final Handler a;

    public yr0(Handler handler) {
        this.a = handler;
    }

    public boolean e(Runnable task) {
        return a.post(task);
    }
}
