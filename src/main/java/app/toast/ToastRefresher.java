package app.toast;

import android.widget.TextView;

import app.util4.ViewUtils;

// Takes the toast view off the screen once it has been shown long enough.
public class ToastRefresher implements Runnable {
    private final TextView textView;

    public ToastRefresher(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void run() {
        ViewUtils.removeFromParent(textView);
    }
}
