/*
 * For each TextView whose layout is right-to-left, aligns the text to the start, forces RTL text
 * direction, and sets gravity to start with vertical centring. Views in left-to-right layouts are
 * left unchanged.
 */
package app.color;

import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.util4.LayoutUtils;

public abstract class TextAlignUtils {

    public static void applyRtlAlignment(TextView... allText) {
        for (TextView textView : allText) {
            if (LayoutUtils.isRtlLayout(textView.getContext())) {
                textView.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                textView.setTextDirection(View.TEXT_DIRECTION_RTL);
                textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
        }
    }

}
