/*
 * Converts dp and sp sizes to pixels with the display metrics of a context (rounded to the nearest
 * pixel), and places text: the baseline that centres a paint's text on a given y, and the height of
 * a line of it. The callers name the same conversion in several ways (dpToPx, dp2px, dp, dipToPx).
 */
package util;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public final class DensityUtils {

	private DensityUtils() {
	}

	public static int dpToPx(Context context, float dp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int dp2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dp(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static float px2dp(Context context, float px) {
		return px / context.getResources().getDisplayMetrics().density;
	}

	public static int spToPx(Context context, float sp) {
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics()) + 0.5f);
	}

	public static int sp2px(Context context, float sp) {
		return spToPx(context, sp);
	}

	public static int sp(Context context, float sp) {
		return spToPx(context, sp);
	}

	/**
	 * The baseline at which the paint's text stands centred on centerY: centerY - descent +
	 * (bottom - top) / 2.
	 */
	public static float getTextBaseline(Paint paint, float centerY) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return centerY - fm.descent + (fm.bottom - fm.top) / 2f;
	}

	public static float getBaseline(Paint paint, float centerY) {
		return getTextBaseline(paint, centerY);
	}

	public static float getTextBaselineY(Paint paint, float centerY) {
		return getTextBaseline(paint, centerY);
	}

	/** The height of one line of the paint's text, from its ascent to its descent. */
	public static int getTextHeight(Paint paint) {
		Paint.FontMetrics fm = paint.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.ascent);
	}

	public static int getFontHeight(Paint paint) {
		return getTextHeight(paint);
	}
}
