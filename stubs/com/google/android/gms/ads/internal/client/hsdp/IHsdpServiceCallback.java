/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.ads.internal.client.hsdp;

import android.os.Bundle;

public class IHsdpServiceCallback {

    public Object onDismissed(Bundle a0) {
        return null;
    }

    public Object onError(Bundle a0) {
        return null;
    }

    public Object onShown(Bundle a0) {
        return null;
    }
}
