/*
 * Runs at most one pending runnable per pass (ActionTask kind 9) and stamps when it last ran.
 */
package app.support;

public final class DebouncedRunner {
    public Runnable pending;
    public long lastRunTime;
}
