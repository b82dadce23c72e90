/*
 * Stand-in for the internal transport runtime of the Firebase transport runtime (datatransport),
 * moved to this package by R8. Nothing is sent.
 */
package transport;

public class EventRuntime {

    public Object scheduler;

    public Object eventClock;

    public Object uptimeClock;
}
