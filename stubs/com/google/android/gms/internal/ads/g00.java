/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code: one of its executors, which here runs each task at once on the calling thread.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class g00 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
