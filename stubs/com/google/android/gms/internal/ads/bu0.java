/*
 * Stand-in for the signal queue of the Google Mobile Ads SDK (its obfuscated bu0): a, the queued
 * signal futures. No signals are generated here.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayDeque;

public class bu0 {
    public final ArrayDeque a = new ArrayDeque();
}
