/*
 * Frame layout that gives its first child equal side margins, so that the child keeps the
 * width-to-height ratio from ViewUtils.getOrderedScreenSize at the given height. It can also hand
 * all of its touches to another view.
 */
package com.prisario.music.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.core2.ViewUtils;

public class ThemeViewPagerContainer extends FrameLayout {
    public float ratio = 2;
    public View touchProxyView;

    public ThemeViewPagerContainer(Context context) {
        super(context);
    }

    public ThemeViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeViewPagerContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchProxyView(View touchProxyView) {
        this.touchProxyView = touchProxyView;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        if (touchProxyView != null) {
            // When a proxy is set, every touch goes to it and none reaches this layout's own
            // children.
            return touchProxyView.dispatchTouchEvent(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
            int[] screenSize = ViewUtils.getOrderedScreenSize(getContext(), false, false);
            // Example: width 1000, height 1200, a screen ratio of 0.5 and ratio 2 give (1000 -
            // 600) / 2 = 200 per side, which leaves a 600 px wide child. A width narrower than the
            // ratio allows gives negative margins.
            int max = (int) ((measuredWidth - (int) (measuredHeight * ((float) screenSize[0] / screenSize[1]))) / ratio);
            LayoutParams lp = (LayoutParams) getChildAt(0).getLayoutParams();
            lp.rightMargin = max;
            lp.leftMargin = max;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
