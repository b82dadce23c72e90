/*
 * Stand-in for a task of Firebase analytics' measurement code (R8 moved it into this package):
 * the kind of work (9 upload batches, 10 fetch triggers) and what it works on. Collection is
 * off: running it does nothing.
 */
package app.common;

public class TypedTask implements Runnable {
    public final int kind;
    public final Object target;

    public TypedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
    }
}
