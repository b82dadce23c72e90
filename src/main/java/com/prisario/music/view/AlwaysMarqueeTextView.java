package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Textview implementation that it is always focused. It helps on the Marquee implementation.
 */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        return true;
    }
}
