/*
 * A LinkedBlockingQueue that removes any element equal to the one being inserted before inserting
 * it, so re-adding an item moves it to the tail instead of queuing a second copy.
 */
package app.support;

import java.util.Collection;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class DedupBlockingQueue extends LinkedBlockingQueue {
    @Override
    public final boolean add(Object obj) {
        remove(obj);
        return super.add(obj);
    }

    @Override
    public final boolean addAll(Collection collection) {
        // Equal elements already queued are removed first, but duplicates inside the given
        // collection are all added.
        removeAll(collection);
        return super.addAll(collection);
    }

    @Override
    public final synchronized boolean offer(Object obj) {
        remove(obj);
        return super.offer(obj);
    }

    @Override
    public final void put(Object obj) throws InterruptedException {
        remove(obj);
        super.put(obj);
    }

    @Override
    public final boolean offer(Object obj, long timeout, TimeUnit timeUnit) throws InterruptedException {
        remove(obj);
        return super.offer(obj, timeout, timeUnit);
    }
}
