/*
 * Edit-field helpers of the older code, kept under the names their callers use; the work is done
 * by the shared view helpers (app.core2.ViewUtils): the trimmed text (null when nothing is left),
 * a length limit that toasts when the field is full, and the text, hint and underline colours.
 */
package util;

import android.widget.EditText;

import app.core2.ViewUtils;

public final class EditTextUtil {

	private EditTextUtil() {
	}

	/** The trimmed text, or null; without keepSeparators every path separator is removed. */
	public static String getText(EditText editText, boolean keepSeparators) {
		return ViewUtils.getTrimmedText(editText, keepSeparators);
	}

	public static void setMaxLength(EditText editText, int maxLength) {
		ViewUtils.setMaxLength(editText, maxLength);
	}

	/** Text in textColor (hint at half alpha), highlight and focused underline in accentColor. */
	public static void applyColors(EditText editText, int textColor, int accentColor) {
		ViewUtils.tintEditText(editText, textColor, accentColor);
	}

	public static void setColors(EditText editText, int textColor, int accentColor) {
		applyColors(editText, textColor, accentColor);
	}

	public static void setLineColors(EditText editText, int textColor, int accentColor) {
		applyColors(editText, textColor, accentColor);
	}

	public static void applyTheme(EditText editText, int textColor, int accentColor) {
		applyColors(editText, textColor, accentColor);
	}
}
