/*
 * A lifecycle that start listeners join: notifyStart adds one (telling it at once when already
 * started), register takes one off.
 */
package app.lifecycle;

public interface Tracker {
    void register(StartListener startListener);

    void notifyStart(StartListener startListener);
}
