/*
 * Shrinks the drawing of the first child uniformly so its fixed layout size fits the available
 * space, never enlarging it, and stops touch input from reaching children. onMeasure sets the
 * shared scale field, which dispatchDraw then applies.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class ZoomFrameLayout extends FrameLayout {

	private float scale = 1f;

	public ZoomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();
		// Pivoting on the center keeps the shrunk content centered rather than pinned to the
		// top-left corner.
		canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		super.dispatchDraw(canvas);
		canvas.restore();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (getChildCount() > 0) {
			int size1 = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
			int size2 = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
			View child = getChildAt(0);
			LayoutParams childLayoutParams = (LayoutParams) child.getLayoutParams();
			int width = childLayoutParams.width;
			int height = childLayoutParams.height;
			// Non-positive sizes (MATCH_PARENT, WRAP_CONTENT) count as 1; e.g. 300 available for
			// width 600 gives 0.5.
			scale = Math.min(Math.min(1f, width > 0 ? size1 / (float) width : 1f), Math.min(1f, height > 0 ? size2 / (float) height : 1f));
		} else {
			scale = 1f;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Consumes every touch event without passing it to the children
		return true;
	}

}
