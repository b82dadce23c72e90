/*
 * Shows only as much of its text as fits its width, cut back to the last space so that no word is
 * split. The full text stays in the text field. setText stores it and recomputes, and
 * onSizeChanged recomputes when the size changes. setSuperText writes the shortened form to
 * TextView while internalUpdate is false, so that write is not taken as new full text.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class BrokenWordTextView extends AppCompatTextView {
    private CharSequence text;
    /**
     * True means setText calls come from outside and replace the full text.
     */
    private boolean internalUpdate = true;

    public BrokenWordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fields are initialized only after super returns, so internalUpdate is still false while
        // the TextView constructor sets the XML text; the override passes it straight through, and
        // the text is captured here instead.
        text = getText();
    }

    private void updateBrokenText() {
        int width = getWidth() - (getPaddingLeft() + getPaddingRight());
        // Before layout the width is 0, so the text stays as given until onSizeChanged.
        if (text == null || width <= 0) {
            return;
        }
        Paint textPaint = getPaint();
        // Returns how many characters, counted from the start, fit in the width.
        int maxIndex = textPaint.breakText(text, 0, text.length(), true, width, null);
        // If all the text fits or not even one character fits, the full text is shown.
        if (maxIndex >= text.length() || maxIndex <= 0) {
            setSuperText(text);
            return;
        }
        CharSequence charSequence = text.subSequence(0, maxIndex);
        // If the character just past the cut is a space, the cut already ends on a word boundary.
        // Example: "hello world" with 8 characters fitting gives "hello wo"; the next character is
        // 'r', the last space is at 5, and "hello" is shown.
        if (!isSpace(text.charAt(maxIndex))) {
            int lastIndex = lastSpaceIndex(charSequence);
            // With no space, or only one at index 0, the hard cut is kept.
            if (lastIndex > 0) {
                charSequence = charSequence.subSequence(0, lastIndex);
            }
        }
        setSuperText(charSequence);
    }

    private int lastSpaceIndex(CharSequence text) {
        for (int i = text.length() - 1; i >= 0; i--) {
            if (isSpace(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    private boolean isSpace(char c) {

        return c == ' ';
    }

    private void setSuperText(CharSequence text) {
        internalUpdate = false;
        super.setText(text);
        internalUpdate = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int old_w, int old_h) {
        super.onSizeChanged(w, h, old_w, old_h);
        updateBrokenText();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        if (internalUpdate) {
            this.text = text;
            updateBrokenText();
        } else {
            super.setText(text, type);
        }
    }
}
