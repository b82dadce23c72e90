/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;

/** Collects finished results; h marks the collection done. */
public class nv0 {
    public final ArrayList<jv0> results = new ArrayList<>();
    public boolean done;

    public void a(jv0 result) {
        results.add(result);
    }

    public void h() {
        done = true;
    }
}
