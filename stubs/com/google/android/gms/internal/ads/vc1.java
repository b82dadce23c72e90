/*
 * Stand-in for the background executor of the Google Mobile Ads SDK (its obfuscated vc1): here it
 * runs each task on the calling thread.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;

public class vc1 implements Executor {
    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
