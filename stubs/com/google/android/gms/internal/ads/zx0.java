/*
 * Stand-in for the ad-session registry of the Google Mobile Ads SDK's open-measurement code (its
 * obfuscated zx0): c is the shared registry, b its sessions (ox0). It holds no session here.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.Collection;

public class zx0 {
    public static final zx0 c = new zx0();
    public final Collection b = new ArrayList();
}
