/*
 * Stand-in for an ad media data source of the Google Mobile Ads SDK (its obfuscated mf1); d adds a
 * transfer listener.
 */
package com.google.android.gms.internal.ads;

public interface mf1 extends lj1 {
    void d(Object listener);
}
