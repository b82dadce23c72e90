/*
 * Single-method callback that takes no arguments and returns nothing.
 */
package app.ads.receiver;

public interface OnCompletionListener {
    void onCompletion();
}
