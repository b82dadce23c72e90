/*
 * Stand-in for an internal class of the Google Play services Tasks API that R8 moved into this
 * package; it holds only the members the program calls.
 */
package tasks;

import app.thread.TaskExecutor;
import app.callbacks.SettingsDelegate;

public class ContinuationListener {

    public ContinuationListener(TaskExecutor a0, SettingsDelegate a1, AdResult a2, int a3) {
    }
}
