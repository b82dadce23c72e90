/*
 * Stand-in for an internal class of the Pangle ad SDK (a stopwatch over the elapsed-time clock). It holds only the members the
 * program calls; no Pangle ad is requested or loaded here.
 */
package com.bytedance.sdk.openadsdk.utils;

import android.os.SystemClock;

public final class Stopwatch {
    private final long startTime;

    private Stopwatch(long startTime) {
        this.startTime = startTime;
    }

    public static Stopwatch start() {
        return new Stopwatch(SystemClock.elapsedRealtime());
    }

    public long getElapsedTime() {
        return SystemClock.elapsedRealtime() - startTime;
    }
}
