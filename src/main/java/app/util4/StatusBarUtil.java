/*
 * Sets system bar colours, light-icon flags, edge-to-edge layout and immersive mode; the Activity
 * methods pass getWindow() to the Window versions. setWindowStatusBar and setWindowBars first make
 * the window draw its own bar backgrounds and lay out under the status bar. They then set icon
 * style through setWindowStatusBarStyle or setWindowStyle, which rewrite the decor view's
 * visibility flags and colours. setViewStatusBarPadding sizes a placeholder view to the status bar
 * height and enlarges it when the cutout inset is taller.
 */
package app.util4;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Insets;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import util.DensityUtils;
import util.ScreenUtils;

public abstract class StatusBarUtil {

	public static void setActivityStatusBarDark(Activity activity, boolean dark) {
		setWindowLightStatusBar(activity.getWindow(), dark);
	}

	public static void setActivityBars(Activity activity, boolean statusBarBlack, int statusBarColor, boolean translucentNav, boolean darkNav, int navColor) {
		setWindowBars(activity.getWindow(), statusBarBlack, statusBarColor, translucentNav, darkNav, navColor);
	}

	public static void setActivityTranslucent(Activity activity, boolean statusBarBlack, boolean translucentNav) {
		setWindowTranslucent(activity.getWindow(), statusBarBlack, translucentNav);
	}

	/**
	 * Uses status bar colour 0, which is fully transparent, with the full edge-to-edge setup.
	 */
	public static void setWindowLightStatusBar(Window window, boolean dark) {
		setWindowStatusBar(window, dark, 0);
	}

	/**
	 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set and FLAG_TRANSLUCENT_STATUS cleared for
	 * setStatusBarColor to take effect. The layout flags let content draw beneath the status bar.
	 */
	public static void setWindowStatusBar(Window window, boolean dark, int statusBarColor) {
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.setStatusBarColor(statusBarColor);
		int flags = window.getDecorView().getSystemUiVisibility();
		flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN; // 0x500
		window.getDecorView().setSystemUiVisibility(flags);
		setWindowStatusBarStyle(window, dark, statusBarColor);
	}

	/**
	 * The navigation bar is set transparent, and navColor and darkNav replace that only when
	 * translucentNav is true. In that case content also extends under the navigation bar.
	 * Otherwise only the status translucent flag is cleared and navigation icon flags are left
	 * alone.
	 */
	public static void setWindowBars(Window window, boolean statusBarBlack, int statusBarColor, boolean translucentNav, boolean darkNav, int navColor) {
		int sdkInt = Build.VERSION.SDK_INT;
		window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		int flags = window.getDecorView().getSystemUiVisibility();
		flags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
		if (translucentNav) {
			flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION; // 0x200
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		} else {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		window.getDecorView().setSystemUiVisibility(flags);
		window.setStatusBarColor(statusBarColor);
		window.setNavigationBarColor(Color.TRANSPARENT);
		if (sdkInt >= 29) { // Android 10+
			// Stops the system adding its own contrast scrim behind the transparent navigation
			// bar.
			window.setNavigationBarContrastEnforced(false);
		}
		if (translucentNav) {
			setWindowStyle(window, statusBarBlack, statusBarColor, darkNav, navColor);
		} else {
			setWindowStatusBarStyle(window, statusBarBlack, statusBarColor);
		}
	}

	/**
	 * Both bar colours are transparent; with translucentNav the light-navigation flag is cleared
	 * because darkNav is false.
	 */
	public static void setWindowTranslucent(Window window, boolean statusBarBlack, boolean translucentNav) {
		setWindowBars(window, statusBarBlack, Color.TRANSPARENT, translucentNav, false, Color.TRANSPARENT);
	}

	/**
	 * Sets the view's height, not its padding, to ScreenUtils' status bar height at once. On API
	 * 28+ in an Activity, the inset check runs in a posted runnable because getRootWindowInsets is
	 * null until the view is attached.
	 */
	public static void setViewStatusBarPadding(View view) {
		int sdkInt = Build.VERSION.SDK_INT;
		if (view != null && view.getParent() != null) {
			Context context = view.getContext();
			int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
			final ViewGroup.LayoutParams params = view.getLayoutParams();
			if (params != null) {
				params.height = statusBarHeight;
				view.setLayoutParams(params);
			}
			if (sdkInt >= 28 && (context instanceof Activity)) {
				final Context finalContext = context;
				final int finalStatusBarHeight = statusBarHeight;
				view.post(new Runnable() {
					@Override
					public void run() {
						WindowInsets insets = view.getRootWindowInsets();
						if (insets == null) {
							return;
						}
						int cutoutHeight = 0;
						// API 29+ tries the top system window inset first; the cutout's safe top
						// inset is the fallback when that is 0.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
							Insets systemInsets = insets.getSystemWindowInsets();
							if (null != systemInsets) {
								cutoutHeight = systemInsets.top;
							}
						}
						if (cutoutHeight <= 0) {
							DisplayCutout cutout = insets.getDisplayCutout();
							if (cutout != null) {
								cutoutHeight = cutout.getSafeInsetTop();
							}
						}
						// A larger inset is adopted only if it beats the stored height by more
						// than 3 dp. With a 72 px bar and 3 dp equal to 9 px, only insets above 81
						// px count.
						if (cutoutHeight > finalStatusBarHeight + DensityUtils.dp2px(finalContext, 3F)) {
							ScreenUtils.setStatusBarHeight(finalContext, cutoutHeight);
							if (params != null) {
								params.height = cutoutHeight;
								view.setLayoutParams(params);
							}
						}
					}
				});
			}
		}
	}

	public static void setActivityNavBar(Activity activity, int navColor, boolean dark) {
		setWindowNavBar(activity.getWindow(), navColor, dark);
	}

	/**
	 * Starts from the decor view's current flags. dark passes SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
	 * to BitUtil.combineFlags, and false passes it to BitUtil.clearFlags.
	 */
	public static void setWindowNavBar(Window window, int navColor, boolean dark) {
		int sdkInt = Build.VERSION.SDK_INT;
		int flags = window.getDecorView().getSystemUiVisibility();

		if (dark) {
			flags = BitUtil.combineFlags(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		} else {
			flags = BitUtil.clearFlags(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}

		window.getDecorView().setSystemUiVisibility(flags);

		window.setNavigationBarColor(navColor);

		if (sdkInt >= 29) { // Android 10+
			window.setNavigationBarContrastEnforced(false);
		}
	}

	public static void setActivityImmersive(Activity activity) {
		if (activity != null) {
			setWindowImmersive(activity.getWindow());
		}
	}

	/**
	 * IMMERSIVE_STICKY with HIDE_NAVIGATION hides only the navigation bar until a swipe briefly
	 * brings it back; the status bar stays because SYSTEM_UI_FLAG_FULLSCREEN isn't used.
	 * setSystemUiVisibility is called only when the value changes.
	 */
	public static void setViewFullscreen(View view, boolean fullscreen) {
		if (view != null) {
			int systemUiVisibility = view.getSystemUiVisibility();
			int newValue;
			if (fullscreen) {
				newValue = BitUtil.combineFlags(systemUiVisibility, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			} else {
				newValue = BitUtil.clearFlags(systemUiVisibility, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}

			if (systemUiVisibility != newValue) {
				view.setSystemUiVisibility(newValue);
			}
		}
	}

	public static void setWindowImmersive(Window window) {
		if (window != null) {
			setViewFullscreen(window.getDecorView(), true);
		}
	}

	public static void setActivityLightStatus(Activity activity, boolean dark) {
		setWindowLightStatus(activity.getWindow(), dark);
	}

	public static void setActivityStatusBarColors(Activity activity, boolean statusBarBlack, int statusBarColor, boolean navBarBlack, int navBarColor) {
		setWindowStyle(activity.getWindow(), statusBarBlack, statusBarColor, navBarBlack, navBarColor);
	}

	public static void setWindowLightStatus(Window window, boolean dark) {
		setWindowStatusBarStyle(window, dark, 0);
	}

	/**
	 * The status-bar half of setWindowStyle; the light-navigation flag keeps its current state.
	 */
	public static void setWindowStatusBarStyle(Window window, boolean dark, int statusBarColor) {
		int flags = window.getDecorView().getSystemUiVisibility();
		if (dark) {
			flags = BitUtil.combineFlags(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			flags = BitUtil.clearFlags(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		window.getDecorView().setSystemUiVisibility(flags);
		window.setStatusBarColor(statusBarColor);
	}

	/**
	 * Writes the visibility flags once, then both colours. It doesn't add
	 * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS or the layout flags itself, unlike setWindowBars.
	 */
	public static void setWindowStyle(Window window, boolean lightStatus, int statusColor, boolean lightNav, int navColor) {
		int flags = window.getDecorView().getSystemUiVisibility();
		if (lightStatus) {
			flags = BitUtil.combineFlags(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		} else {
			flags = BitUtil.clearFlags(flags, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
		if (lightNav) {
			flags = BitUtil.combineFlags(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		} else {
			flags = BitUtil.clearFlags(flags, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
		}
		window.getDecorView().setSystemUiVisibility(flags);
		window.setStatusBarColor(statusColor);
		window.setNavigationBarColor(navColor);
	}
}
