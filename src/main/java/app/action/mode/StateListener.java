/*
 * Single-method callback that reports a change in a boolean state.
 */
package app.action.mode;

public interface StateListener {
    void onStateChanged(boolean state);
}
