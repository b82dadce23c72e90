/*
 * Stand-in for a Google Mobile Ads SDK controller that queues actions for its listeners (its
 * obfuscated nq1); k1 queues one. No listener runs here.
 */
package com.google.android.gms.internal.ads;

public class nq1 {
    public void k1(Object action) {
    }
}
