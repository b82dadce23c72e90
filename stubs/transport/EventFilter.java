/*
 * Stand-in for the transport context of the Firebase transport runtime (datatransport), moved to
 * this package by R8: which backend an event goes to. Nothing is sent.
 */
package transport;

import app.util2.ComponentHolder;
import priorities.EventPriority;

public class EventFilter {

    public static ComponentHolder builder() {
        return null;
    }

    public Object backendName;

    public Object extras;

    public Object priority;

    public EventFilter(String a0, byte[] a1, EventPriority a2) {
    }
}
