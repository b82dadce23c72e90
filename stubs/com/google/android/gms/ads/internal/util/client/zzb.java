/*
 * Stand-in for com.google.android.gms.ads.internal.util.client.zzb of the Google Mobile Ads SDK:
 * its background executor (zzb), one worker thread here. No ad loads.
 */
package com.google.android.gms.ads.internal.util.client;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class zzb {
    public static final Executor zzb = Executors.newSingleThreadExecutor();

    private zzb() {
    }
}
