/*
 * Throttles repeated clicks: a call is allowed only when more than 680 ms have passed since the
 * last allowed call.
 */
package app.util4;

import android.os.SystemClock;

public abstract class FeatureUtil {

	private static long lastClickTime;

	public static boolean isClickAllowed() {
		long currentClickTime = SystemClock.elapsedRealtime();
		if (currentClickTime - lastClickTime > 680) {
			lastClickTime = currentClickTime;
			return true;
		} else {
			return false;
		}
	}
}
