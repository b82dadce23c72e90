/*
 * Parameters of an in-app interval ad show, as the ad test screen lists them:
 * a the slot group, b the interval class whose online flag decides, c the
 * default interval count, d the first interval count, e the first count when an enter ad was shown.
 */
package com.google.android.gms.internal.ads;

public final class IntervalAdParams {
    public String a;
    public String b;
    public int c;
    public int d;
    public int e;
}
