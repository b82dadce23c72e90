/*
 * Holds two shared f0_2 markers labelled NONE and PENDING, plus a factory for StateFlowImpl
 * holders.
 */
package coroutine;

import je.h_2;
import ke.f0_2;

public abstract class StateMarkers {
    private static final f0_2 noneMarker = new f0_2("NONE");
    private static final f0_2 pendingMarker = new f0_2("PENDING");

    public static final ValueHolder createStateFlow(Object obj) {
        // A null start value is replaced by h_2.a, so the holder never starts with null.
        return new StateFlowImpl(obj == null ? h_2.a : obj);
    }

    public static final f0_2 getNoneMarker() {
        return noneMarker;
    }

    public static final f0_2 getPendingMarker() {
        return pendingMarker;
    }
}
