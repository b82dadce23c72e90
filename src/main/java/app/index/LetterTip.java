/*
 * Places a floating bubble that shows one letter in a container view beside an anchor view.
 * alignToAnchor sets the bubble's end margin from the anchor's horizontal position, and
 * updateTipPosition centres the bubble vertically on tipY while keeping it inside the container.
 */
package app.index;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ui2.TaskRunnable;
import app.core2.ViewUtils;

public final class LetterTip {
    public ViewGroup container;
    public View anchorView;
    public TextView textView;
    public boolean visible;
    public float tipY;
    public int marginEnd;
    public TaskRunnable hideTask;
    
    public final void updateTipPosition() {
        TextView tv = textView;
        float tipY = this.tipY;
        if (tipY < 0) {
            return;
        }
        
        int height = tv.getHeight();
        float translationY = tipY - (float) height / 2;
        
        ViewGroup parent = container;
        int parentHeight = parent.getHeight();
        // Clamping needs a laid-out container; at height 0 the centred value is used as is. A 60
        // px bubble at tipY 201 moves to 171, while at tipY 20 it would be -10 and is clamped to
        // 0.
        if (parentHeight > 0) {
            if (translationY < 0) {
                translationY = 0;
            }
            if (translationY + height > parentHeight) {
                translationY = parentHeight - height;
            }
        }
        tv.setTranslationY(translationY);
    }
    
    public final void alignToAnchor(View view) {
        int[] locationInWindow = new int[2];
        view.getLocationInWindow(locationInWindow);
        
        int[] locationInWindow2 = new int[2];
        ViewGroup container = this.container;
        container.getLocationInWindow(locationInWindow2);
        
        View anchorView = view;
        int dpToPx = ViewUtils.dpToPx(container.getContext(), 16.0F);
        
        if (anchorView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            this.marginEnd = anchorView.getWidth() + dpToPx;
        } else {
            int left = locationInWindow[0] - locationInWindow2[0];
            int containerWidth = container.getWidth();
            // Before the container is measured, the root view's width is used instead.
            if (containerWidth <= 0) {
                containerWidth = anchorView.getRootView().getWidth();
            }
            // The bubble ends 16 dp before the anchor's left edge: a 1080 px container, an anchor
            // at 1040 and 48 px for 16 dp give 88.
            this.marginEnd = containerWidth - left + dpToPx;
        }
        
        View viewForParams = this.textView;
        // The bubble's layout params must be FrameLayout.LayoutParams, or this cast throws.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewForParams.getLayoutParams();
        lp.gravity = Gravity.TOP | Gravity.END;
        lp.setMarginEnd(this.marginEnd);
        viewForParams.setLayoutParams(lp);
    }
}
