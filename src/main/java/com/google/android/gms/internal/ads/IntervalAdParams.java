/*
 * Parameters of an in-app interval ad show, as the ad test screen lists them: the slot group, the
 * interval class whose online flag decides, the default interval count, the first interval count
 * and the first count when an enter ad was shown.
 */
package com.google.android.gms.internal.ads;

public final class IntervalAdParams {
    public String groupName;
    public String intervalClassify;
    public int defaultIntervalCount;
    public int firstIntervalCount;
    public int firstIntervalCountIfEnterAdShown;
}
