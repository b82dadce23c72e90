/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class h00 {
    /** The SDK's background executors; here they run tasks on a single background thread. */
    public static final Executor f = Executors.newSingleThreadExecutor();
    public static final g00 h = new g00();
}
