/*
 * A ticker that runs its task every interval ms on its handler (message 1) while running;
 * startTime and elapsedTime mark the current period. WorkHandler kind 12 fires it early.
 */
package pb;

import android.os.Handler;

import app.ui2.TaskRunnable;

public final class RepeatingTicker {
    public Handler handler;
    public boolean running;
    public long startTime;
    public long elapsedTime;
    public long interval;
    public TaskRunnable task;
}
