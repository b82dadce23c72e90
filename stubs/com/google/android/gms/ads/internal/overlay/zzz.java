/*
 * Stand-in for com.google.android.gms.ads.internal.overlay.zzz of the Google Mobile Ads SDK: an
 * ad overlay's last message (a), its session id (b), whether it is open (e) and its event listener
 * (c), to which b(params, name) reports an event. No overlay is shown here.
 */
package com.google.android.gms.ads.internal.overlay;

import com.google.android.gms.internal.ads.as;

import java.util.HashMap;

public final class zzz {
    public String a;
    public String b;
    public as c;
    public boolean e;

    public void b(HashMap params, String eventName) {
        if (c != null) {
            c.p(eventName, params);
        }
    }
}
