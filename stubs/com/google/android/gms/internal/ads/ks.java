/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code (the delayed check on a starting JavaScript engine); it holds only the members the program
 * calls. No ad loads here, and the check does nothing.
 */
package com.google.android.gms.internal.ads;

public class ks implements Runnable {

    public ks(app.task3.ScanResult request, ms callback, fs engine, java.util.ArrayList pending, long startTime, int kind) {
    }

    @Override
    public void run() {
    }
}
