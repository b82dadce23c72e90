/*
 * A list of registered entries, such as the callbacks waiting for gift changes or the open sized
 * dialog activities; execute applies an action to each entry in the order they registered.
 */
package locks;

import java.util.ArrayList;
import java.util.function.Consumer;

public final class CountingLock {
    /**
     * The shared list of open sized dialog activities, made on first use.
     */
    public static CountingLock instance;

    public final int kind;
    public final ArrayList entries = new ArrayList();

    public CountingLock(int kind) {
        this.kind = kind;
    }

    public synchronized void register(Object entry) {
        if (!entries.contains(entry)) {
            entries.add(entry);
        }
    }

    public void execute(Consumer action) {
        ArrayList snapshot;
        synchronized (this) {
            snapshot = new ArrayList(entries);
        }
        for (Object entry : snapshot) {
            action.accept(entry);
        }
    }
}
