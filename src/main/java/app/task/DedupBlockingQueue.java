/*
 * A LinkedBlockingQueue whose inserting methods first remove an element equal to the new one, so
 * re-adding an element moves it to the tail instead of holding it twice.
 */
package app.task;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class DedupBlockingQueue extends LinkedBlockingQueue {

    public boolean add(Object o) {
        remove(o);
        return super.add(o);
    }

    public boolean addAll(Collection c) {
        // Only earlier copies are removed; equal elements repeated inside c are all added.
        removeAll(c);
        return super.addAll(c);
    }

    public synchronized boolean offer(Object o) {
        remove(o);
        return super.offer(o);
    }

    public void put(Object o) throws InterruptedException {
        remove(o);
        super.put(o);
    }

    public boolean offer(Object o, long timeout, TimeUnit unit) throws InterruptedException {
        remove(o);
        return super.offer(o, timeout, unit);
    }
}
