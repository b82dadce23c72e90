/*
 * Stand-in for an internal class of the Firebase transport runtime (datatransport) that R8 moved
 * into this package; it holds only the members the program calls. Nothing is sent.
 */
package jobs;

import android.content.Context;
import storage.EventStore;
import scheduling.SchedulerConfig;

public class JobScheduler {

    public JobScheduler(int a0, Context a1, EventStore a2, SchedulerConfig a3) {
    }
}
