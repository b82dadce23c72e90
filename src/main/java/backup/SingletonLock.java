/*
 * Holds a shared lock object, reached either through a lazily created process-wide instance or
 * built around an object the caller supplies.
 */
package backup;

public final class SingletonLock {
    public final Object lock;
    public static volatile SingletonLock instance;

    public SingletonLock() {
        this.lock = new Object();
    }

    public SingletonLock(Object anyObj) {
        this.lock = anyObj;
    }

    public static SingletonLock getInstance() {
        // Double-checked locking: the volatile field lets the unsynchronized first check see a
        // fully built instance.
        if (instance == null) {
            synchronized (SingletonLock.class) {
                if (instance == null) instance = new SingletonLock();
            }
        }
        return instance;
    }
}
