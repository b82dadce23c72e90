/*
 * Callback contract reporting a single selected int index to a listener.
 */
package app.callback2;

public interface IndexListener {
    void onIndexSelected(int index);
}
