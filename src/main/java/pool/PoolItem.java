/*
 * The write lock of one disk-cache key: the lock itself and how many writers hold or wait for it.
 * AppStore (kind 1) pools the items that no key uses any more.
 */
package pool;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public final class PoolItem {
    public final Lock lock = new ReentrantLock();
    public int count;
}
