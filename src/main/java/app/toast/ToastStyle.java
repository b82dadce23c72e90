package app.toast;

import android.widget.TextView;

/**
 * Interface for applying style to a text view.
 */
public interface ToastStyle {
    /**
     * Applies the style to a text view.
     *
     * @param textView The {@link TextView} to apply the style to.
     */
    void apply(TextView textView);
}
