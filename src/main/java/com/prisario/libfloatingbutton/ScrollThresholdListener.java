/*
 * Turns RecyclerView scroll steps into hide and show calls. A vertical step larger than the
 * threshold calls hideOnScrollDown when dy is positive and showOnScrollUp when it is negative.
 * With threshold 4, dy 5 hides, dy -5 shows and dy 4 does nothing.
 */
package com.prisario.libfloatingbutton;

import androidx.recyclerview.widget.RecyclerView;

abstract class ScrollThresholdListener extends RecyclerView.OnScrollListener {
    abstract void showOnScrollUp();
    abstract void hideOnScrollDown();

    private int threshold;

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (Math.abs(dy) > threshold) {
            if (dy > 0) {
                hideOnScrollDown();
            } else {
                showOnScrollUp();
            }
        }
    }

}
