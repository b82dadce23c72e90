/*
 * Stand-in for the ad video configuration of the Google Mobile Ads SDK (its obfuscated k20): L
 * numbers the players, a is the context, d the buffer settings and E, F the flags that go with
 * them. No ad video plays here.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import java.util.concurrent.atomic.AtomicInteger;

public class k20 {
    public static final AtomicInteger L = new AtomicInteger();

    public Context a;
    public e10 d;
    public boolean E;
    public boolean F;
}
