/*
 * Delays work and reads a clock; cancel takes the handle that schedule returned.
 */
package app.consent;

interface Scheduler {
    Object schedule(Runnable runnable, long delayMs);

    void cancel(Object handle);

    long elapsedRealtime();
}
