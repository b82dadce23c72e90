/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import app.core.AppHub;

public class mh0 implements Runnable {

    public mh0(AppHub a0, int a1) {
    }

    /** Sends the collected report; the stand-in sends nothing. */
    @Override
    public void run() {
    }
}
