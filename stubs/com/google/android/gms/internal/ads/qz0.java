/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import app.task.AdSignalManager;

public class qz0 implements java.util.concurrent.Callable<Object> {

    public qz0(AdSignalManager a0, boolean a1, Object a2, rj_2 a3, wj_2 a4) {
    }

    @Override
    public Object call() {
        return null;
    }
}
