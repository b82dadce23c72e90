/*
 * Stand-in for a unit of work of the Firebase transport runtime (datatransport) that R8 moved into
 * this package: a step run on the event store (kind picks the step). Nothing is sent.
 */
package sync;

import eventstore.EventDatabase;

public class WorkAction implements Runnable {
    public final EventDatabase store;
    public final int kind;

    public WorkAction(EventDatabase store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public void run() {
    }
}
