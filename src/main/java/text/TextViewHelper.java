/*
 * Keeps the text view that AppStore kind 6 works for.
 */
package text;

import android.widget.TextView;

public final class TextViewHelper {
    public final TextView textView;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
    }
}
