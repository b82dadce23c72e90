/*
 * Stand-in for an internal class of Google Analytics for Firebase measurement that R8 merged into
 * the program's code; it holds only the members the program calls. Collection is off: nothing is
 * measured or uploaded.
 */
package com.google.android.gms.internal.measurement;

/** A measurement task run with a propagated context (TaskRunnable3 kind 6); here it does nothing. */
public class z9 implements Runnable {
    @Override
    public void run() {
    }
}
