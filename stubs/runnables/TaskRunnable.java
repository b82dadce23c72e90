/*
 * Stand-in for an internal task of Google Play services (app set ID: the lookup of the ID) that
 * R8 moved into this package; it holds only the members the program calls. No ID is reported:
 * the task fails.
 */
package runnables;

import c8.h;

public class TaskRunnable implements Runnable {
    private final h source;

    public TaskRunnable(Object owner, int kind, h source) {
        this.source = source;
    }

    @Override
    public void run() {
        source.trySetException(new IllegalStateException("No app set ID"));
    }
}
