/*
 * Stand-in for com.google.android.gms.ads.internal.overlay.zzz of the Google Mobile Ads SDK: an
 * ad overlay's last message (a) and its event listener (c). No overlay is shown here.
 */
package com.google.android.gms.ads.internal.overlay;

import com.google.android.gms.internal.ads.as;

public final class zzz {
    public String a;
    public as c;
}
