/*
 * Callback with no arguments or result, for a single finish event.
 */
package app.task;

public interface FinishListener {
    void onFinish();
}
