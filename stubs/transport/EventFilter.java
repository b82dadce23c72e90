/*
 * Stand-in for the transport context of the Firebase transport runtime (datatransport), moved to
 * this package by R8: which backend an event goes to. Nothing is sent.
 */
package transport;

import app.util2.ComponentHolder;
import priorities.EventPriority;

public class EventFilter {

    /** An empty event builder (the program's holder with its three slots unset). */
    public static ComponentHolder builder() {
        return new ComponentHolder(0, false);
    }

    public String backendName;

    public byte[] extras;

    public EventPriority priority;

    public EventFilter(String a0, byte[] a1, EventPriority a2) {
        backendName = a0;
        extras = a1;
        priority = a2;
    }
}
