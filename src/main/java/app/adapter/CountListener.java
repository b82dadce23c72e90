/*
 * Callback that receives an updated integer count.
 */
package app.adapter;

public interface CountListener {
    void onCountChanged(int i);
}
