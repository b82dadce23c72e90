/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import com.google.common.util.concurrent.ListenableFuture;

/** An asynchronous step of the signal pipeline: zza_5 starts it and gives its future. */
public interface ec1 {
    ListenableFuture zza_5();
}
