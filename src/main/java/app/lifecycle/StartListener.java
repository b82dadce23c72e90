/*
 * Hears that its owner has started.
 */
package app.lifecycle;

public interface StartListener {
    void onStart();
}
