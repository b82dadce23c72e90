/*
 * Screen and window sizes of the older code: the app window's width and height, the shorter and
 * longer side of the screen, the display size with or without the system bars, orientation and
 * large-screen checks, the status bar height (measured once per orientation and kept), and the width
 * of a dialog as a share of the screen side that the orientation gives.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class ScreenUtils {

	private static int portraitStatusBarHeight;
	private static int landscapeStatusBarHeight;

	private ScreenUtils() {
	}

	/**
	 * The display metrics of the app window, or with real true of the whole display including the
	 * system bars.
	 */
	private static DisplayMetrics getMetrics(Context context, boolean real) {
		if (!real) {
			return context.getResources().getDisplayMetrics();
		}
		WindowManager wm = (context instanceof Activity) ? ((Activity) context).getWindowManager()
				: (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metrics = new DisplayMetrics();
		wm.getDefaultDisplay().getRealMetrics(metrics);
		return metrics;
	}

	public static int getScreenWidth(Context context) {
		return getMetrics(context, false).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return getMetrics(context, false).heightPixels;
	}

	public static int getDisplayHeight(Context context, boolean real) {
		return getMetrics(context, real).heightPixels;
	}

	public static int getSmallerSide(Context context) {
		DisplayMetrics metrics = getMetrics(context, false);
		return Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	public static int getLargerSide(Context context) {
		DisplayMetrics metrics = getMetrics(context, false);
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * {width, height} of the screen as it stands in the given orientation, whichever way the device
	 * is held: for 1080 by 2340, {1080, 2340} in portrait and {2340, 1080} in landscape.
	 */
	public static int[] getScreenSize(Context context, boolean real, boolean landscape) {
		DisplayMetrics metrics = getMetrics(context, real);
		int shorter = Math.min(metrics.widthPixels, metrics.heightPixels);
		int longer = Math.max(metrics.widthPixels, metrics.heightPixels);
		return landscape ? new int[]{longer, shorter} : new int[]{shorter, longer};
	}

	public static boolean isLandscape(Context context) {
		return isLandscape(context.getResources().getConfiguration());
	}

	public static boolean isLandscape(Configuration configuration) {
		return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** A large or extra-large screen layout. */
	public static boolean isTablet(Context context) {
		int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * The status bar height for the current orientation: the platform dimension, else 25 dp. It is
	 * measured once per orientation; setStatusBarHeight replaces it (e.g. by a taller cutout inset).
	 */
	public static int getStatusBarHeight(Context context) {
		boolean landscape = isLandscape(context);
		int height = landscape ? landscapeStatusBarHeight : portraitStatusBarHeight;
		if (height > 0) {
			return height;
		}
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resId > 0) {
			height = context.getResources().getDimensionPixelSize(resId);
		}
		if (height <= 0) {
			height = DensityUtils.dpToPx(context, 25f);
		}
		setStatusBarHeight(context, height);
		return height;
	}

	public static void setStatusBarHeight(Context context, int height) {
		if (isLandscape(context)) {
			landscapeStatusBarHeight = height;
		} else {
			portraitStatusBarHeight = height;
		}
	}

	public static int widthPercent(Context context, float percent) {
		return widthPercent(context, context.getResources().getConfiguration(), percent);
	}

	/**
	 * The width of a dialog: percent of the screen side that the orientation gives (the longer side
	 * in landscape, the shorter in portrait), scaled down on screens that are large for their
	 * density. In portrait with 1080 px at 420 dpi (1080 / 420 = 2) the scale is 1, so 0.9 gives 972.
	 */
	public static int widthPercent(Context context, Configuration configuration, float percent) {
		DisplayMetrics metrics = getMetrics(context, false);
		float scale;
		int side;
		if (isLandscape(configuration)) {
			side = Math.max(metrics.widthPixels, metrics.heightPixels);
			int inches = side / metrics.densityDpi;
			scale = inches <= 2 ? 0.78f : inches <= 3 ? 0.69f : inches <= 4 ? 0.67f : 0.56f;
		} else {
			side = Math.min(metrics.widthPixels, metrics.heightPixels);
			int inches = side / metrics.densityDpi;
			scale = inches <= 2 ? 1.0f : inches <= 3 ? 0.89f : inches <= 4 ? 0.78f : 0.67f;
		}
		return (int) (side * percent * scale);
	}
}
