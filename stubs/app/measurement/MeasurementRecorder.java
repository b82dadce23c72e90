/*
 * Stand-in for an internal class of Firebase analytics' measurement code, which R8 moved into
 * this package; it holds only the members the program calls. Collection is off: nothing is recorded.
 */
package app.measurement;

import java.util.ArrayList;
import java.util.List;

import app.intercept.EventInterceptor;

/** The recorder of events and properties: its host, event interceptor and pending trigger URIs. */
public class MeasurementRecorder {
    /** The measurement service that owns the recorder (an AppMeasurement). */
    public Object host;
    public EventInterceptor eventInterceptor;
    private final List pendingTriggerUris = new ArrayList();

    public void checkOnWorkerThread() {
    }

    public void checkInitialized() {
    }

    public void setMeasurementEnabled(Boolean enabled, boolean persist) {
    }

    public List getPendingTriggerUris() {
        return pendingTriggerUris;
    }

    public void processPendingTriggerUris() {
    }
}
