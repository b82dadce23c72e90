/*
 * Keeps an ordered list of distinct items, compared by equals, and hands each one to a callback on
 * the main thread. A call from another thread reposts itself to the main handler and runs there
 * later.
 */
package app.util4;

import app.task.ThreadPools;
import util.MainThreadExecutor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityResultUtils {

    private final List items = new ArrayList();

    public void addIfAbsent(Object item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }

    public void dispatchTo(ResultCallback callback) {
        if (ThreadPools.isMainThread()) {
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                // The callback must not add or remove items, or the list iterator throws
                // ConcurrentModificationException.
                callback.accept(iterator.next());
            }
        } else {
            MainThreadExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    dispatchTo(callback);
                }
            });
        }
    }

    public void remove(Object item) {
        items.remove(item);
    }

    public interface ResultCallback {
        void accept(Object item);
    }
}
