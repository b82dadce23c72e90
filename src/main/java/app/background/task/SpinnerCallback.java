package app.background.task;

/**
 * Callbacks for dismissing, reporting a chosen index, and showing a message.
 */
public interface SpinnerCallback {
    void dismiss();

    void onIndexChosen(int i);

    void showMessage(String str);
}
