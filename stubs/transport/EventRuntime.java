/*
 * Stand-in for the internal transport runtime of the Firebase transport runtime (datatransport),
 * moved to this package by R8. Nothing is sent.
 */
package transport;

public class EventRuntime {

    public scheduling.EventScheduler scheduler;

    public time.DefaultClock eventClock = time.DefaultClock.INSTANCE;

    public time.DefaultClock uptimeClock = time.DefaultClock.INSTANCE;
}
