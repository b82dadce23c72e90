/*
 * Stand-in for an internal class of the Google Mobile Ads SDK that R8 merged into the program's
 * code; it holds only the members the program calls. No ad loads here.
 */
package com.google.android.gms.internal.ads;

import android.media.LoudnessCodecController;

public class ia_2 {
    /** A loudness controller for the audio session. */
    public static LoudnessCodecController b(int sessionId, l02 listener) {
        return LoudnessCodecController.create(sessionId);
    }
}
