/*
 * Gives the names UNDEFINED and EMPTY to the shared DefaultScheduler and DefaultIoScheduler instances.
 */
package app.coroutines;

import kotlinx.coroutines.scheduling.DefaultIoScheduler;
import kotlinx.coroutines.scheduling.DefaultScheduler;

public abstract class CoroutineSymbols {
    /**
     * Static initializers run in textual order, so this field is set before the static block below
     * runs.
     */
    public static final DefaultScheduler UNDEFINED = DefaultScheduler.INSTANCE;
    public static final DefaultIoScheduler EMPTY;

    static {
        // initializes CoroutineDefaults first
        int mode = CoroutineDefaults.DEFAULT_MODE;
        // Assigned only after the read above, so CoroutineDefaults is initialized before
        // DefaultIoScheduler.
        EMPTY = DefaultIoScheduler.INSTANCE;
    }
}
