/*
 * Holds a single ActionRunnable, fixed at construction, as its delegate.
 */
package app.logging;

import app.background.task.ActionRunnable;

public final class ServiceHolder {
    public final ActionRunnable delegate;

    public ServiceHolder(ActionRunnable actionRunnable) {
        delegate = actionRunnable;
    }
}
