/*
 * Stand-in for the transport context of the Firebase transport runtime (datatransport), moved to
 * this package by R8: which backend an event goes to. Nothing is sent.
 */
package transport;

public class EventFilter {

    public static Object builder() {
        return null;
    }

    public Object backendName;

    public Object extras;

    public Object priority;
}
