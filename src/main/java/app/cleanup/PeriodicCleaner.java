/*
 * One pass of a cleanup loop (ActionTask kind 25): given the time now in nanoseconds, answers how
 * long to wait before the next pass, 0 for at once, or -1 to stop.
 */
package app.cleanup;

public interface PeriodicCleaner {
    long cleanup(long nowNanos);
}
