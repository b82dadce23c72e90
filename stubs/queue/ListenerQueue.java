/*
 * Stand-in for the listener queue of the Google Play services Tasks API (moved to this package by
 * R8): the listeners and the lock that guards them.
 */
package queue;

import java.util.ArrayDeque;

public class ListenerQueue {
    public final Object lock = new Object();
    public final ArrayDeque listeners = new ArrayDeque();

    public void add(Object listener) {
        synchronized (lock) {
            listeners.add(listener);
        }
    }
}
