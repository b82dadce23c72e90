/*
 * Stand-in for the audio capabilities of the ad media player of the Google Mobile Ads SDK (its
 * obfuscated ny1); a reads them from an HDMI or device broadcast. No ad video plays here, so
 * there are none.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.content.Intent;
import android.media.AudioDeviceInfo;

public class ny1 {
    public static ny1 a(Context context, Intent intent, l80 attributes, AudioDeviceInfo device, Context appContext) {
        return new ny1();
    }
}
