/*
 * Lays out a horizontal row by measuring children from last to first, giving each at most the
 * width still free to its right. It then reports the summed child widths, capped at the width the
 * parent offered. onMeasure drives this and calls computeAvailableWidth to recompute the free
 * width after each child.
 */
package com.prisario.mediaplayer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class XLinearlayout extends LinearLayout {
    /**
     * Width offered to the next child to the left; it starts at the spec size less the right padding and shrinks as
     * each child is measured.
     */
    public int availableWidth;

    public XLinearlayout(Context context) {
        this(context, null);
    }

    /**
     * Width left for the child at {@code index} once the children to its right
     * and the right padding are taken off {@code totalWidth}.
     */
    public final int computeAvailableWidth(int index, int count, int totalWidth) {
        // For the last index only the right padding is taken off; each earlier index also
        // subtracts every later child's measured width, e.g. total 300, padding 10, last child 80
        // wide gives 290 at index 2 and 210 at index 1.
        if (index >= count - 1) {
            return totalWidth - getPaddingRight();
        }
        int next = index + 1;
        return computeAvailableWidth(next, count, totalWidth) - getChildAt(next).getMeasuredWidth();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only horizontal rows are remeasured here; vertical ones keep what super.onMeasure
        // produced.
        if (getOrientation() == 0) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = getMeasuredHeight();
            int childCount = getChildCount();
            this.availableWidth = size - getPaddingRight();
            int measuredWidth = 0;
            for (int i = childCount - 1; i >= 0; i--) {
                View childAt = getChildAt(i);
                childAt.measure(MeasureSpec.makeMeasureSpec(Math.max(0, this.availableWidth), MeasureSpec.AT_MOST), 0);
                int childWidth = childAt.getMeasuredWidth();
                childAt.getMeasuredHeight();
                measuredWidth += childWidth;
                // Free width for the next child to the left, e.g. 210 minus this child's 100
                // leaves 110.
                this.availableWidth = computeAvailableWidth(i, childCount, size) - childWidth;
            }
            // Reported width is the sum of child widths, limited to the spec size.
            if (measuredWidth <= size) {
                setMeasuredDimension(measuredWidth, measuredHeight);
            } else {
                setMeasuredDimension(size, measuredHeight);
            }
        }
    }

    public XLinearlayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
