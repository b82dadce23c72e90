/*
 * A single-line text view that scrolls overflowing text as a marquee without needing focus,
 * because it always reports itself as selected. Horizontal scrolling can be switched off through
 * the flag checked in canScrollHorizontally.
 */
package com.prisario.music.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MarqueeTextView extends AppCompatTextView {
    public boolean horizontalScrollable = true;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 makes the marquee repeat forever.
        setMarqueeRepeatLimit(-1);
        setSingleLine();
    }

    @Override
    public final boolean canScrollHorizontally(int direction) {
        // When the flag is off, the view reports it cannot scroll horizontally in either
        // direction, whatever the text width.
        return horizontalScrollable && super.canScrollHorizontally(direction);
    }

    @Override
    public final boolean isSelected() {
        // A TextView runs its marquee only while selected or focused, so always returning true
        // keeps the marquee running.
        return true;
    }

    public void setHorizontalScrollable(boolean horizontalScrollable) {
        this.horizontalScrollable = horizontalScrollable;
    }
}
