/*
 * Stand-in for a class of the Pangle ad SDK and its mediation adapter: only the members the
 * program calls. No ad loads here.
 */
package com.google.ads.mediation.pangle;

import com.google.android.gms.ads.AdError;

public class PangleConstants {

    public static AdError createSdkError(int a0, String a1) {
        return null;
    }
}
