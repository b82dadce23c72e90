/*
 * Stand-in for an internal class of the Google Play services Tasks API that R8 moved into this
 * package: a listener queued on a task that, once the task completes, completes its own result
 * with the same outcome. No service is connected.
 */
package tasks;

import app.thread.TaskExecutor;
import app.callbacks.SettingsDelegate;

public class ContinuationListener extends ListenerEntry {

    public ContinuationListener(TaskExecutor a0, SettingsDelegate a1, AdResult a2, int a3) {
        super(a0, (TaskListener) value -> a2.setResult(value));
    }
}
