/*
 * Stand-in for the listener queue of com.google.android.gms.tasks, under the name the program's
 * code gives it: the listeners waiting for a task's outcome; flush tells each of them once.
 */
package app.safelock;

import java.util.ArrayDeque;

import c8.AdResult;
import c8.ListenerEntry;

public class ListenerQueue {
    private final ArrayDeque<ListenerEntry> entries = new ArrayDeque<>();

    public synchronized void add(ListenerEntry entry) {
        entries.add(entry);
    }

    public void flush(AdResult task) {
        while (true) {
            ListenerEntry entry;
            synchronized (this) {
                entry = entries.poll();
            }
            if (entry == null) {
                return;
            }
            entry.run(task);
        }
    }
}
