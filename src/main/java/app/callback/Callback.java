/*
 * Receiver for a dismiss request, integer progress values and text messages.
 */
package app.callback;

public interface Callback {
    void dismiss();

    void onProgress(int progress);

    void showMessage(String message);
}
