/*
 * Applies theme colors to a view chosen by its string tag and reports whether the tag is one it
 * handles. A recognized tag returns true even when the view is not of the expected type, so the
 * tag counts as handled; any other tag returns false. The class keeps no state and exposes one
 * shared instance.
 */
package app.image;

import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.tabs.TabLayout;
import com.prisario.music.view.index.RecyclerLocationView;

import app.color.ColorUtils;
import util.EditTextUtil;
import app.util4.ViewUtils;

import theme.ColorTheme;
import theme.ThemeAware;
import theme.ThemeColors;

public class ThemeTagApplier implements ThemeAware {

    public static final ThemeTagApplier INSTANCE = new ThemeTagApplier();

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("TAG_RECYCLER_LOCATION".equals(tag)) {
            if (view instanceof RecyclerLocationView) {
                ((RecyclerLocationView) view).setColorFilter(
                        new LightingColorFilter(theme.getTextColor(), 1));
            }
            return true;
        }

        if ("TAG_TAB_LAYOUT".equals(tag)) {
            if (view instanceof TabLayout) {
                TabLayout tabLayout = (TabLayout) view;
                int selectedTextColor = theme.getTextColor();
                // Unselected tabs use the disabled color; the selected tab uses the text color,
                // which also colors the indicator.
                int normalTextColor = theme.getDisabledColor();
                tabLayout.setTabTextColors(normalTextColor, selectedTextColor);
                tabLayout.setSelectedTabIndicatorColor(selectedTextColor);

                // The TabLayout's first child is treated as the strip holding one view per tab; a
                // new ripple is built for each tab, so no two tab views share one drawable.
                View strip = tabLayout.getChildAt(0);
                if (strip instanceof ViewGroup) {
                    for (int i = 0; i < ((ViewGroup) strip).getChildCount(); i++) {
                        View tabView = ((ViewGroup) strip).getChildAt(i);
                        Drawable rippleDrawable = ColorUtils.createRippleDrawable(
                                Color.TRANSPARENT, theme.getRippleColor());
                        ViewUtils.setBackground(tabView, rippleDrawable);
                    }
                }
            }
            return true;
        }

        if ("TAG_RECYCLER_DIVIDER".equals(tag)) {
            // Claimed as handled while the view is left unchanged.
            return true;
        }

        if ("TAG_DIALOG_EDIT_TEXT".equals(tag)) {
            if (view instanceof EditText) {
                EditTextUtil.applyColors(
                        (EditText) view,
                        theme.getDialogHintColor(),
                        theme.getTextColor()
                );
            }
            return true;
        }

        if ("TAG_EDIT_TEXT".equals(tag)) {
            if (view instanceof EditText) {
                EditText et = (EditText) view;
                // Text follows a contrast color chosen from isDark, not the theme text color. The
                // hint uses the same color at alpha 128 of 255, and the highlight uses the text
                // color at alpha 77.
                et.setTextColor(ThemeColors.pickContrastColor(theme.isDark()));
                et.setHintTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(ThemeColors.pickContrastColor(theme.isDark()), 128));
                et.setHighlightColor(androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getTextColor(), 77));
            }
            return true;
        }

        return false;
    }
}
