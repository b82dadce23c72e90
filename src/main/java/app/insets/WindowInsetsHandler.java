/*
 * Distributes window insets to registered views, trims the padding those insets produce, and
 * paints bar backgrounds behind them. Views enter through addView, which keeps one entry per
 * holder. dispatchWindowInsets first records the display cutout into displayCutoutRect and then
 * gives every view its own copy of the insets. clearInsetsPadding later reads that rectangle, so
 * its cutout check reflects the latest dispatch. drawBars and the padding rules are driven by the
 * public color and permission fields, which callers set directly.
 */
package app.insets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowInsets;

import java.util.ArrayList;

import util.Logger;

public final class WindowInsetsHandler {

	/**
	 * Top padding has its own switch, and allowPadding never affects it.
	 */
	public boolean allowTopPadding = false;

	/**
	 * Acts as a master switch: when false, left, right and bottom padding are all cleared
	 * regardless of their own flags.
	 */
	public boolean allowPadding = true;

	public boolean allowLeftPadding = true;

	public boolean allowRightPadding = true;

	public boolean allowBottomPadding = true;

	public boolean ignoreDisplayCutout = false;

	public int navigationBarColor = Color.TRANSPARENT;

	public int statusBarColor = Color.TRANSPARENT;

	public final Rect displayCutoutRect = new Rect();

	/**
	 * Holds raw InsetsViewHolder entries. The contains check compares with equals, which
	 * InsetsViewHolder does not override, so the same holder instance is never added twice but two
	 * holders for one View can be.
	 */
	public final ArrayList views = new ArrayList();

	/**
	 * Created on the first opaque draw and reused for both bars, with only its color changing.
	 */
	public Paint paint;

	public final void addView(InsetsViewHolder view) {
		if (!views.contains(view)) views.add(view);
	}

	public final void drawBars(Canvas canvas, int width, int height, int left,
			int top, int right, int bottom) {
		if (navigationBarColor != Color.TRANSPARENT) {
			if (paint == null) paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(navigationBarColor);
			// The navigation bar is drawn on the side whose inset is non-zero.
			if (bottom > 0) {
				canvas.drawRect(0f, height - bottom, width, height, paint);
			} else if (right > 0) {
				canvas.drawRect(width - right, 0f, width, height, paint);
			} else if (left > 0) {
				canvas.drawRect(0f, 0f, left, height, paint);
			}
		}
		// Draw the status bar background.
		if ((statusBarColor != Color.TRANSPARENT) && (top > 0)) {
			if (paint == null) paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(statusBarColor);
			canvas.drawRect(0f, 0f, width, top, paint);
		}
	}

	/**
	 * Zeroes padding sides in place. With rtl true, the left flags clear padding.right and the
	 * right flags clear padding.left.
	 */
	public final void clearInsetsPadding(Rect padding, boolean rtl) {
		if (!allowTopPadding) {
			padding.top = 0;
		}
		if (!allowPadding || !allowLeftPadding)
			if (rtl) {
				padding.right = 0;
			} else {
				padding.left = 0;
			}
		if (!allowPadding || !allowRightPadding)
			if (rtl) {
				padding.left = 0;
			} else {
				padding.right = 0;
			}
		if (!allowPadding || !allowBottomPadding) {
			padding.bottom = 0;
		}
		if (!ignoreDisplayCutout) {
			boolean cutoutEnabled = Logger.debug;
			// Padding that matches the display cutout is dropped.
			if (displayCutoutRect.left == padding.left) {
				padding.left = 0;
			}
			if (displayCutoutRect.right == padding.right) {
				padding.right = 0;
			}
		}
	}

	public final void dispatchWindowInsets(WindowInsets insets) {
		// Cutout insets are read only on API 30 and later; on older versions displayCutoutRect
		// keeps its previous value.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			final Insets cutout = insets
					.getInsets(WindowInsets.Type.displayCutout());
			displayCutoutRect.set(cutout.left, cutout.top, cutout.right,
					cutout.bottom);
		}
		final ArrayList views = this.views;
		final int size = views.size();
		for (int i = 0; i < size; i++) {
			// Each view gets a fresh copy, so insets consumed or changed by one view do not reach
			// the next.
			final WindowInsets copy = new WindowInsets(insets);
			final View target = ((InsetsViewHolder) views.get(i)).view;
			if (target != null) {
				target.onApplyWindowInsets(copy);
			}
		}
	}

	/**
	 * Reads the bar attributes of a view's XML (in the order of the AttrIds arrays) over the
	 * current values; an attribute that is absent keeps its value. Views built in code pass null.
	 */
	public final void readAttributes(Context context, AttributeSet attrs, int[] styleable, int defStyle) {
		if (attrs == null) {
			return;
		}
		TypedArray a = context.obtainStyledAttributes(attrs, styleable, defStyle, 0);
		allowTopPadding = a.getBoolean(5, allowTopPadding);
		allowPadding = a.getBoolean(1, allowPadding);
		allowLeftPadding = a.getBoolean(3, allowLeftPadding);
		allowRightPadding = a.getBoolean(4, allowRightPadding);
		allowBottomPadding = a.getBoolean(2, allowBottomPadding);
		ignoreDisplayCutout = a.getBoolean(0, ignoreDisplayCutout);
		statusBarColor = a.getColor(7, statusBarColor);
		navigationBarColor = a.getColor(6, navigationBarColor);
		a.recycle();
	}
}
