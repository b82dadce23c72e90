package app.task;

/**
 * Listener interface for sleep timer ticks.
 */
public interface TickListener {
    /**
     * Called when the timer’s remaining time updates.
     *
     * @param state     current timer state
     * @param remaining milliseconds remaining
     */
    void onTick(int state, long remaining);
}
