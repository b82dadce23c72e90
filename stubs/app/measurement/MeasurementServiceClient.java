/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: it never connects and sends nothing.
 */
package app.measurement;

import java.util.concurrent.ScheduledExecutorService;

/** The client of the measurement service: its host, bound service and reconnect scheduler. */
public class MeasurementServiceClient {
    /** The measurement service that owns the client (an AppMeasurement). */
    public Object host;
    public MeasurementServiceInterface service;
    public ScheduledExecutorService reconnectExecutor;

    public boolean isConnected() {
        return service != null;
    }

    public void checkOnWorkerThread() {
    }

    public void onConnected() {
    }

    public void runQueuedTasks() {
    }

    public void sendConditionalProperty(ConditionalProperty property) {
    }
}
