/*
 * Applies theme colours and title sizing to an androidx Toolbar. The title view is reached through
 * reflection on a private field. Colour theming sets the title and subtitle colours at once, then
 * defers, through ViewUtils.onNextPreDraw, a breadth-first walk of the toolbar's child views. That
 * walk styles each view by its tag or its type.
 */
package app.color;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import util.DensityUtils;
import util.DrawableUtils;
import util.Logger;
import app.util4.ViewUtils;
import theme.ColorTheme;
import app.image.transform.ThemeManager;

import java.lang.reflect.Field;
import java.util.Deque;
import java.util.LinkedList;

public abstract class ToolbarUtils {

    /**
     * Returns null if reflection fails (the failure is logged) or if the toolbar has not yet
     * created its title view.
     */
    public static AppCompatTextView findTitleView(Toolbar toolbar) {
        try {
            // Toolbar does not expose its title view, so read the private field.
            Field mTitleTextViewField = Toolbar.class.getDeclaredField("mTitleTextView");
            mTitleTextViewField.setAccessible(true);
            Object titleTextView = mTitleTextViewField.get(toolbar);
            if (titleTextView != null) {
                return (AppCompatTextView) titleTextView;
            }
        } catch (Exception e) {
            Logger.error("ToolbarUtils", e);
        }
        return null;
    }

    /**
     * Deferred with onNextPreDraw so the title view can be looked up after the toolbar has been
     * set up. Whatever the autosize state, the title is allowed to wrap to two lines.
     */
    public static void applyAutoSize(final Toolbar toolbar) {
        ViewUtils.onNextPreDraw(toolbar, () -> {
            AppCompatTextView titleView = findTitleView(toolbar);
            if (titleView != null) {
                try {
                    int autoSizeType = TextViewCompat.getAutoSizeTextType(titleView);
                    if (autoSizeType != TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM) {
                        int defaultSize = TextViewCompat.getAutoSizeMaxTextSize(titleView);
                        if (defaultSize <= 0) {
                            defaultSize = (int) titleView.getTextSize();
                        }
                        // Example: at density 3, 2dp is 6px, so a 60px title autosizes between
                        // 54px and 60px in 3px steps. The line height is then set to the resulting
                        // text size.
                        int minSizeRange = DensityUtils.dpToPx(toolbar.getContext(), 2);
                        TextViewCompat.setAutoSizeTextTypeWithDefaults(titleView, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(titleView, defaultSize - minSizeRange, defaultSize, minSizeRange / 2, TypedValue.COMPLEX_UNIT_PX);
                        TextViewCompat.setLineHeight(titleView, (int) titleView.getTextSize());
                    }
                    titleView.setSingleLine(false);
                    titleView.setMaxLines(2);
                } catch (Exception e) {
                    Logger.error("ToolbarUtils", e);
                }
            }
        });
    }

    public static void applyToolbarTheme(final Toolbar toolbar, final ColorTheme colorTheme) {
        applyToolbarThemeWithCallback(toolbar, colorTheme, null);
    }

    public static void applyToolbarThemeWithCallback(final Toolbar toolbar, final ColorTheme colorTheme, final ViewUtils.ViewVisitor filter) {
        applyToolbarThemeColors(toolbar, colorTheme, true, filter);
    }

    /**
     * themeColors selects the toolbar-specific colours when true and the general text and pressed
     * colours when false. The same choice is applied to the children.
     */
    public static void applyToolbarThemeColors(final Toolbar toolbar, final ColorTheme colorTheme, final boolean themeColors, final ViewUtils.ViewVisitor filter) {
        toolbar.setTitleTextColor(themeColors ? colorTheme.getToolbarTextColor() : colorTheme.getTextColor());
        toolbar.setSubtitleTextColor(themeColors ? colorTheme.getToolbarSubtitleColor() : colorTheme.getSubtitleColor());
        ViewUtils.onNextPreDraw(toolbar, () -> applyThemeToChildren(toolbar, colorTheme, themeColors, filter));
    }

    /**
     * Breadth-first walk: a view tagged "ignore", or one the filter accepts by returning true, is
     * skipped together with all its descendants. Every other ViewGroup is queued so its children
     * are visited.
     */
    public static void applyThemeToChildren(final Toolbar toolbar, final ColorTheme colorTheme, final boolean themeColors, final ViewUtils.ViewVisitor filter) {
        tintMenuIcons(toolbar);
        Deque dq = new LinkedList();
        dq.add(toolbar);
        while (!dq.isEmpty()) {
            ViewGroup parent = (ViewGroup) dq.removeFirst();
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                Object tag = view.getTag();
                if ("ignore".equals(tag)) {
                    continue;
                }

                boolean parentItem = view instanceof ViewGroup;
                if (filter != null && filter.visit(view, parentItem)) {
                    continue;
                }
                if (parentItem) {
                    dq.add((ViewGroup) view);
                }
                // Any other tag is handed to ThemeManager.applyTheme. Untagged ImageViews get a
                // pressed background and an icon tint.
                if (tag != null) {
                    ThemeManager.getInstance().applyTheme(view, colorTheme, null, tag);
                } else if (view instanceof ImageView) {
                    ViewUtils.setBackground(view, DrawableUtils.createIconBackground(0, themeColors ? colorTheme.getToolbarPressedColor() : colorTheme.getPressedColor()));
                    ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(themeColors ? colorTheme.getToolbarTextColor() : colorTheme.getTextColor()));
                } else if (view instanceof TextView) {
                    TextView textView = (TextView) view;
                    // Clickable text views with empty text get the icon-style pressed background;
                    // those with text get the text-style background.
                    if (view.isClickable()) {
                        if (TextUtils.isEmpty(textView.getText())) {
                            ViewUtils.setBackground(view, DrawableUtils.createIconBackground(0, themeColors ? colorTheme.getToolbarPressedColor() : colorTheme.getPressedColor()));
                        } else {
                            ViewUtils.setBackground(view, DrawableUtils.createTextBackground(0, themeColors ? colorTheme.getToolbarPressedColor() : colorTheme.getPressedColor()));
                        }
                    }
                    // Text colour and compound drawable tint depend only on getId() being nonzero,
                    // not on whether the view is clickable.
                    if (view.getId() != 0) {
                        textView.setTextColor(themeColors ? colorTheme.getToolbarTextColor() : colorTheme.getTextColor());
                        TextViewCompat.setCompoundDrawableTintList(textView, ColorStateList.valueOf(themeColors ? colorTheme.getToolbarTextColor() : colorTheme.getTextColor()));
                    }
                }
            }
        }
    }

    /**
     * Only mutates each menu icon, so that later tint changes stay on this item's drawable instead
     * of its shared state. setIcon is called only when mutate() returned a new instance.
     */
    private static void tintMenuIcons(final Toolbar toolbar) {
        Menu menu = toolbar.getMenu();
        if (menu != null) {
            int itemCount = menu.size();
            for (int i = 0; i < itemCount; i++) {
                MenuItem menuItem = menu.getItem(i);
                Drawable icon = menuItem.getIcon();
                if (icon != null) {
                    Drawable mutatedIcon = icon.mutate();
                    if (icon != mutatedIcon) {
                        menuItem.setIcon(mutatedIcon);
                    }
                }
            }
        }
    }

    /**
     * Gives every menu item's icon the same single-colour tint.
     */
    public static void tintMenuItems(final Toolbar toolbar, final int color) {
        Menu menu = toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            MenuItemCompat.setIconTintList(item, ColorStateList.valueOf(color));
        }
    }
}
