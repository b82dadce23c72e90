/*
 * Turns single Paint flags such as strike-through and underline on or off for a TextView, passing
 * the change to BitUtil while leaving the paint's other flags as they are.
 */
package app.ui;

import android.graphics.Paint;
import android.widget.TextView;

import app.util4.BitUtil;

public abstract class TextPaintUtils {
    public static void setStrikeThru(TextView view, boolean enable) {
        applyPaintFlag(view, Paint.STRIKE_THRU_TEXT_FLAG, enable ? 1 : 2);
    }

    // flagApply: 1 adds the flag, 2 removes it, anything else sets the flags to paintFlag
    public static void applyPaintFlag(TextView textView, int paintFlag, int flagApply) {
        Paint textPaint = textView.getPaint();
        // Starting from paintFlag means any flagApply other than 1 or 2 replaces all the paint's
        // existing flags with this one flag.
        int flags = paintFlag;
        switch (flagApply) {
            case 1:
                flags = BitUtil.combineFlags(textPaint.getFlags(), paintFlag);
                break;
            case 2:
                flags = BitUtil.clearFlags(textPaint.getFlags(), paintFlag);
                break;
        }
        // Writing the flags back to the view's own paint changes how that TextView draws its text.
        textPaint.setFlags(flags);
    }

    public static void setUnderline(TextView view, boolean enable) {
        applyPaintFlag(view, Paint.UNDERLINE_TEXT_FLAG, enable ? 1 : 2);
    }

}
