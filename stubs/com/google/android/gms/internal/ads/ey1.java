/*
 * Stand-in for the analytics collector of the media player inside the Google Mobile Ads SDK (its
 * obfuscated ey1): d holds the current media period (d.v), i makes an event time for it and f
 * sends an event to the listeners. Nothing listens here.
 */
package com.google.android.gms.internal.ads;

public class ey1 {
    public final Periods d = new Periods();

    public ay1 i(s12 mediaPeriodId) {
        return new ay1();
    }

    public void f(ay1 eventTime, int eventId, Object event) {
    }

    /** The player's current media periods; v is the one playing. */
    public static final class Periods {
        public Object v;
    }
}
