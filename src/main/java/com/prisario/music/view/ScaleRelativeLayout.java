/*
 * Lays out its children as if the layout were the full screen size for the current orientation,
 * then scales the drawing to fit its real height. onMeasure takes the real size from the specs,
 * keeps it in lastWidth and lastHeight, and measures the children against baseWidth by baseHeight.
 * dispatchDraw then scales the canvas by the padded height over baseHeight. onConfigurationChanged
 * refreshes the base size for the new orientation.
 */
package com.prisario.music.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import app.core2.ViewUtils;

public class ScaleRelativeLayout extends RelativeLayout {

    public float baseWidth;
    public float baseHeight;
    public float lastWidth;
    public float lastHeight;
    public int lastScaledWidth;
    public int lastScaledHeight;

    /**
     * While this is true, which is the default, every touch is intercepted by this layout and
     * never reaches the children.
     */
    public boolean interceptTouchEvent = true;

    public ScaleRelativeLayout(Context context) {
        this(context, null);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean landscape = ViewUtils.isLandscapeContext(context);
        int[] size = ViewUtils.getOrderedScreenSize(getContext(), false, landscape);
        baseWidth = size[0];
        baseHeight = size[1];
    }

    public void setInterceptTouchEvent(boolean interceptTouchEvent) {
        this.interceptTouchEvent = interceptTouchEvent;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));

        // Children are measured against the screen size rather than the view size, so their layout
        // stays the same at any view size.
        int scaledWidth = (int) baseWidth;
        int scaledHeight = (int) baseHeight;
        boolean scaledSizeChanged = lastScaledWidth != scaledWidth || lastScaledHeight != scaledHeight;
        lastScaledWidth = scaledWidth;
        lastScaledHeight = scaledHeight;

        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        boolean sizeChanged = measuredHeight != lastHeight || measuredWidth != lastWidth;

        lastHeight = measuredHeight;
        lastWidth = measuredWidth;

        super.onMeasure(MeasureSpec.makeMeasureSpec(scaledWidth, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(scaledHeight, MeasureSpec.EXACTLY));

        // scale and display size change with the same view size. need update scale
        if (!scaledSizeChanged && sizeChanged) {
            postInvalidate();
        }
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        canvas.save();
        float viewSize = lastHeight - getPaddingTop() - getPaddingBottom();
        // With baseHeight 2000 and a 1000 px tall view without padding, factor is 0.5 and the
        // shift is -500. Child y 0 maps to 500 + 0.5 * (-500 - 500) = 0 and child y 2000 maps to
        // 1000, so the base height exactly fills the view.
        float factor = viewSize / baseHeight;
        canvas.scale(factor, factor, lastWidth / 2, lastHeight / 2);
        canvas.translate(0, (lastHeight - baseHeight) / 2);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean landscape = ViewUtils.isLandscapeConfig(newConfig);
        int[] size = ViewUtils.getOrderedScreenSize(getContext(), false, landscape);
        baseWidth = size[0];
        baseHeight = size[1];
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        return interceptTouchEvent || super.onInterceptTouchEvent(ev);
    }
}
