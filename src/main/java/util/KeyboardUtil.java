/*
 * Soft keyboard helpers of the older code, kept under the names their callers use; the work is
 * done by the shared view helpers (app.core2.ViewUtils). showKeyboard opens it for the view after a
 * short delay (the view must be laid out first); the hide calls close it at once.
 */
package util;

import android.content.Context;
import android.view.View;

import app.core2.ViewUtils;

public final class KeyboardUtil {

	private KeyboardUtil() {
	}

	public static void showKeyboard(View view, Context context) {
		ViewUtils.showKeyboardDelayed(context, view);
	}

	public static void hideKeyboard(View view, Context context) {
		ViewUtils.hideKeyboard(context, view);
	}

	public static void hide(View view, Context context) {
		hideKeyboard(view, context);
	}

	public static void hideSoftInput(View view, Context context) {
		hideKeyboard(view, context);
	}
}
