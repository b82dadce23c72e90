/*
 * Stand-in for the broadcast receiver registry of the Google Mobile Ads SDK (its zzcg): b maps
 * each registered receiver to its IntentFilter. No ads load here, so nothing registers.
 */
package com.google.android.gms.ads.internal.util;

import java.util.HashMap;
import java.util.Map;

public class zzcg {
    public final Map b = new HashMap();
}
