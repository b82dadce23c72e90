/*
 * Holds two shared Symbol markers labelled NONE and PENDING, plus a factory for MutableStateFlow
 * holders.
 */
package coroutine;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;
import kotlinx.coroutines.internal.Symbol;

public abstract class StateMarkers {
    private static final Symbol noneMarker = new Symbol("NONE");
    private static final Symbol pendingMarker = new Symbol("PENDING");

    public static final MutableStateFlow createStateFlow(Object obj) {
        // MutableStateFlow replaces a null start value by its NULL marker, so the holder never starts
        // with null.
        return StateFlowKt.MutableStateFlow(obj);
    }

    public static final Symbol getNoneMarker() {
        return noneMarker;
    }

    public static final Symbol getPendingMarker() {
        return pendingMarker;
    }
}
