/*
 * Stand-in for an internal task of Google Play services (app set ID: the daily clean-up of a
 * stale ID) that R8 moved into this package; it holds only the members the program calls. No ID
 * is kept, so there is nothing to clean.
 */
package runnables;

public class ScheduledRunnable implements Runnable {
    public ScheduledRunnable(int kind, Object owner) {
    }

    @Override
    public void run() {
    }
}
