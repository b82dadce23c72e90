/*
 * Small helpers shared by many screens: string building, a linear mix, preference writes, the
 * current theme's colours, fragment transactions, status-bar-aware toolbar lookup, view
 * visibility and suffixed number texts.
 */
package util;

import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Iterator;

import app.core2.ViewUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;

public abstract class StringUtils {

    /**
     * Joins the parts in order. When the first part is a StringBuilder the rest are appended to
     * it, so the caller's builder holds the result too.
     */
    public static String concat(Object... parts) {
        StringBuilder builder;
        int start;
        if (parts.length > 0 && parts[0] instanceof StringBuilder) {
            builder = (StringBuilder) parts[0];
            start = 1;
        } else {
            builder = new StringBuilder();
            start = 0;
        }
        for (int i = start; i < parts.length; i++) {
            builder.append(parts[i]);
        }
        return builder.toString();
    }

    /**
     * The capacity a builder needs for a fixed text of the given length plus text.
     */
    public static int addLength(int length, String text) {
        return length + String.valueOf(text).length();
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isMatch(Object first, Object second) {
        return first == second || (first != null && first.equals(second));
    }

    public static boolean nonNull(Object object) {
        return object != null;
    }

    /**
     * (a - b) * fraction + offset: with b and offset both the start value, the point at fraction
     * of the way from the start to a.
     */
    public static float interpolate(float a, float b, float fraction, float offset) {
        return (a - b) * fraction + offset;
    }

    public static void putInt(SharedPreferences preferences, String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public static void putBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private static ThemeProvider theme() {
        return ThemeManager.getInstance().getCurrentTheme();
    }

    public static boolean isLightTheme() {
        return theme().isLightTheme();
    }

    public static boolean isDarkMode() {
        return theme().isDarkMode();
    }

    public static int getAccentColor() {
        return theme().getAccentColor();
    }

    public static int getHighlightColor() {
        return theme().getHighlightColor();
    }

    public static int getPrimaryColor() {
        return theme().getPrimaryColor();
    }

    public static FragmentTransaction beginTransaction(FragmentManager manager, FragmentManager owner) {
        return manager.beginTransaction();
    }

    /**
     * Gives the status-bar spacer the status bar's height and returns the view with viewId.
     */
    public static View findToolbar(View root, int statusBarSpaceId, int viewId) {
        ViewUtils.matchStatusBarHeight(root.findViewById(statusBarSpaceId));
        return root.findViewById(viewId);
    }

    public static void setVisibility(View root, int firstId, int firstVisibility, int secondId, int secondVisibility) {
        root.findViewById(firstId).setVisibility(firstVisibility);
        root.findViewById(secondId).setVisibility(secondVisibility);
    }

    /**
     * Shows the value followed by the suffix, e.g. 48000 and " Hz" as "48000 Hz".
     */
    public static void setTextWithSuffix(Object value, String suffix, TextView textView) {
        textView.setText(value + suffix);
    }

    /**
     * For listeners of a type that nothing implements: any element the iterator holds cannot be
     * one, so the caller throws the result.
     */
    public static RuntimeException toException(Iterator iterator) {
        Object element = iterator.next();
        return new ClassCastException(element == null ? "null" : element.getClass().getName());
    }

    /**
     * Applies a fragment operation's final state to its view: 1 removed from its parent, 2
     * visible, 3 gone, 4 invisible.
     */
    public static void applyState(int state, View view) {
        if (view == null) {
            return;
        }
        switch (state) {
            case 1:
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                break;
            case 2:
                view.setVisibility(View.VISIBLE);
                break;
            case 3:
                view.setVisibility(View.GONE);
                break;
            case 4:
                view.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }
}
