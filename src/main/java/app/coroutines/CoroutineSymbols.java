/*
 * Gives the names UNDEFINED and EMPTY to the shared DefaultScheduler and IoScheduler instances.
 */
package app.coroutines;

import app.coroutines.scheduling.DefaultScheduler;
import app.coroutines.scheduling.IoScheduler;

public abstract class CoroutineSymbols {
    /**
     * Static initializers run in textual order, so this field is set before the static block below
     * runs.
     */
    public static final DefaultScheduler UNDEFINED = DefaultScheduler.INSTANCE;
    public static final IoScheduler EMPTY;

    static {
        // initializes CoroutineDefaults first
        int mode = CoroutineDefaults.DEFAULT_MODE;
        // Assigned only after the read above, so CoroutineDefaults is initialized before
        // IoScheduler.
        EMPTY = IoScheduler.INSTANCE;
    }
}
