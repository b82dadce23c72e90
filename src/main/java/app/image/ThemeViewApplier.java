/*
 * Maps a view's tag to one theme styling action: a background, a text color, an image or button
 * tint, tab colors, or switch and checkbox tint lists. applyTheme always delegates to
 * applyThemeTag and returns true. applyThemeTag tests tags in a fixed order and returns after the
 * first match, so each tag produces one action. Several branches cast the theme to
 * DefaultColorTheme, or the view to TabLayout or TextView, without a check, so those tags require
 * those types. applyToolbarTheme walks a view tree, passes tagged children back to applyTheme with
 * ThemeManager's current theme, and tints untagged children by type.
 */
package app.image;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.widget.TextViewCompat;

import com.google.android.material.tabs.TabLayout;
import com.prisario.music.model.theme.DefaultColorTheme;
import com.prisario.music.view.CustomFloatingActionButton;
import com.prisario.music.view.LinearView;
import com.prisario.music.view.PlayStateView;
import com.prisario.music.view.index.RecyclerIndexBar;

import app.color.ColorUtils;
import util.DensityUtils;
import util.DrawableUtils;
import util.EditTextUtil;
import app.util4.ViewUtils;

import theme.ColorTheme;
import app.theme.ColorOverlayDrawable;
import theme.ThemeAware;
import app.image.transform.ThemeManager;

import app.color.ToolbarUtils;

public class ThemeViewApplier implements ThemeAware {

    /**
     * Returns true for any tag, unlike ThemeTagApplier, so the result never shows whether a tag
     * matched.
     */
    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        applyThemeTag(view, theme, tag);
        return true;
    }

    /**
     * 根据 tag 把主题颜色应用到 view 上。
     */
    @SuppressLint("RestrictedApi")
    public static void applyThemeTag(View view, ColorTheme colorTheme, Object tag) {
        if ("activityBackgroundColor".equals(tag)) {
            // A type 1 theme gets its background wrapped in an overlay drawable; non-dark themes
            // of that type also get a translucent black overlay color.
            if (colorTheme.getType() == 1) {
                Drawable drawable = colorTheme.getBackgroundDrawable();
                ColorOverlayDrawable overlayDrawable = new ColorOverlayDrawable(drawable);
                if (!colorTheme.isDark()) {
                    overlayDrawable.setOverlayColor(0x33000000);
                }
                ViewUtils.setBackground(view, overlayDrawable);
            } else {
                ViewUtils.setBackground(view, colorTheme.getBackgroundDrawable());
            }
            return;
        }
        if ("activityBackgroundColor2".equals(tag)) {
            // Requires a DefaultColorTheme; any other ColorTheme throws ClassCastException at this
            // cast, and the same holds for the later DefaultColorTheme casts.
            view.setBackgroundColor(((DefaultColorTheme) colorTheme).getSurfaceColor());
            return;
        }
        if ("activityBlurBackground".equals(tag)) {
            ViewUtils.setBackground(view, ((DefaultColorTheme) colorTheme).getGradientDrawable());
            return;
        }
        if ("moreBackground".equals(tag)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(((DefaultColorTheme) colorTheme).getSurfaceColor());
            ViewUtils.setBackground(view, gradientDrawable);
            return;
        }
        if ("titleBackgroundColor".equals(tag)) {
            view.setBackgroundColor(colorTheme.getTitleBackgroundColor());
            return;
        }

        if ("toolbar".equals(tag)) {
            if (view instanceof Toolbar) {
                ToolbarUtils.applyToolbarTheme((Toolbar) view, colorTheme);
            }
            return;
        }
        if ("tabLayout".equals(tag)) {
            // Unlike the toolbar branch, the view type is not checked before the cast.
            applyTabLayoutTheme((TabLayout) view, colorTheme);
            return;
        }
        if ("themeColor".equals(tag)) {
            int color = colorTheme.getTextColor();
            // The specific view types are tested before TextView and ImageView, so they get their
            // own color setters; a view of none of the four types is left unchanged.
            if (view instanceof CustomFloatingActionButton) {
                CustomFloatingActionButton button = (CustomFloatingActionButton) view;
                button.setNormalColor(color);
                button.setPressedColor(color);
                return;
            }
            if (view instanceof PlayStateView) {
                ((PlayStateView) view).setColor(color);
                return;
            }
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
                return;
            }
            if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
            }
            return;
        }

        // Each helper call returns true on a tag match and ends the chain, whether or not the view
        // type fit.
        if (applyTextColorIfMatches(view, "titleColor", tag, colorTheme.getSecondaryTextColor())) return;
        if (applyTextColorIfMatches(view, "itemTextColor", tag, colorTheme.getItemTextColor())) {
            // A LinearView also gets its background filled with the item text color.
            if (view instanceof LinearView) {
                view.setBackgroundColor(colorTheme.getItemTextColor());
            }
            return;
        }
        if (applyTextColorIfMatches(view, "itemTextExtraColor", tag, colorTheme.getItemTextExtraColor())) return;

        if (applyTextColorIfMatches(view, "itemTextDisableColor", tag, colorTheme.getDisabledColor())) return;

        if ("recyclerDividerColor".equals(tag)) {
            // Dividers are made transparent whatever the theme.
            view.setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        if ("itemImageBackgroundColor".equals(tag)) {
            view.setBackgroundColor(colorTheme.getItemImageBackgroundColor());
            return;
        }
        if ("itemBackground".equals(tag)) {
             // Background is a rectangular ripple built from the theme's ripple color.
             ViewUtils.setBackground(view, DrawableUtils.createRectRipple(0, colorTheme.getRippleColor()));
             return;
        }
        if ("imageButtonRect".equals(tag)) {
            ViewUtils.setBackground(view, DrawableUtils.createRectRipple(0, colorTheme.getRippleColor()));
            if (view instanceof ImageView) {
                // The icon tint is fixed to white whatever the theme.
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(Color.WHITE));
            }
            return;
        }
        if ("recyclerIndexBar".equals(tag)) {
            if (view instanceof RecyclerIndexBar) {
                ((RecyclerIndexBar) view).setColors(colorTheme.isDark() ? 0x0d000000 : 0x0dffffff, colorTheme.isDark() ? 0x8a000000 : 0x8affffff, colorTheme.getTextColor());
            }
            return;
        }

        // Both tags share this branch; views that are neither TextView nor ImageView are left
        // unchanged.
        if ("dialogMessage".equals(tag) || "dialogMessageColor".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(colorTheme.getDialogMessageColor());
            } else if (view instanceof ImageView)
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(colorTheme.getDialogMessageColor()));
            return;
        }

        if ("emptyButtonCustom".equals(tag)) {
            // Stroke width is 1.5dp converted to pixels for the view's display; the view is then
            // cast to TextView without a check.
            ViewUtils.setBackground(view, DrawableUtils.createOutlinedBackground(1000, DensityUtils.dpToPx(view.getContext(), 1.5f),
                    colorTheme.getTextColor(), 0x33000000));
            ((TextView) view).setTextColor(colorTheme.getTextColor());
            TextViewCompat.setCompoundDrawableTintList(((TextView) view), ColorStateList.valueOf(colorTheme.getTextColor()));
            return;
        }

        if ("bottomControlLayout".equals(tag)) {
            // Both gradient stops are the same color, so the fill is flat. The radii array holds
            // x,y pairs for top-left, top-right, bottom-right and bottom-left, so only the two top
            // corners are rounded by 12dp.
            GradientDrawable gradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]
                            { ((DefaultColorTheme) colorTheme).getGradientColor2(), ((DefaultColorTheme) colorTheme).getGradientColor2()});
            float corner = DensityUtils.dpToPx(view.getContext(), 12);
            gradientDrawable1.setCornerRadii(new float[]{corner, corner, corner, corner, 0, 0, 0, 0});
            view.setBackground(gradientDrawable1);
            return;
        }
        // Builds the same background as bottomControlLayout.
        if ("bottomControlLayout2".equals(tag)) {
            GradientDrawable gradientDrawable1 = new GradientDrawable(GradientDrawable.Orientation.TL_BR,
                    new int[]
                            { ((DefaultColorTheme) colorTheme).getGradientColor2(), ((DefaultColorTheme) colorTheme).getGradientColor2()});
            float corner = DensityUtils.dpToPx(view.getContext(), 12);
            gradientDrawable1.setCornerRadii(new float[]{corner, corner, corner, corner, 0, 0, 0, 0});
            view.setBackground(gradientDrawable1);
            return;
        }
        if ("subBottomLayout".equals(tag)) {
            view.setBackgroundColor(((DefaultColorTheme) colorTheme).getGradientColor2());
            return;
        }
        // selectBox and selectAll are tinted the same way, from the theme's select color.
        if (applyTintIfMatches(view, "selectBox", tag, colorTheme, colorTheme.getSelectColor())) return;

        if (applyTintIfMatches(view, "selectAll", tag, colorTheme, colorTheme.getSelectColor())) return;

        // Last test in the chain; an unmatched tag falls through here and leaves the view
        // unchanged.
        if ("editText".equals(tag)) {
            if (view instanceof EditText) {
                EditTextUtil.applyColors((EditText) view, colorTheme.getItemTextColor(), colorTheme.getTextColor());
            }
        }
    }

    /**
     * Sets the text color on a TextView or a color filter on an ImageView; any other view is left
     * unchanged, yet a matching tag still returns true.
     */
    public static boolean applyTextColorIfMatches(View view, String tagRef, Object tag, int color) {
        if (tagRef.equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(color);
            } else if (view instanceof ImageView) {
                ((ImageView) view).setColorFilter(color);
            }
            return true;
        }
        return false;
    }

    /**
     * ImageView and CheckBox get tint lists built from the select, text and disabled colors. The
     * SwitchCompat branch builds its colors from the theme text color and fixed constants.
     */
    public static boolean applyTintIfMatches(View view, String tagRef, Object tag, ColorTheme colorTheme, int selectColor) {
        if (tagRef.equals(tag)) {
            if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorUtils.createTintStateList(selectColor, colorTheme.getTextColor(), colorTheme.getDisabledColor()));
            } else if (view instanceof CheckBox) {
                CompoundButtonCompat.setButtonTintList((CheckBox) view, ColorUtils.createCheckTintStateList(selectColor, colorTheme.getTextColor(), colorTheme.getDisabledColor()));
            } else if (view instanceof SwitchCompat) {
                int checkColor = colorTheme.getTextColor();
                // The checked track uses the text color at alpha 77, so it is lighter than the
                // checked thumb.
                int trackColor = androidx.core.graphics.ColorUtils.setAlphaComponent(checkColor, 77);
                int uncheckIconColor = 0xffececec;
                int uncheckTrackColor = 0xffb2b2b2;
                applySwitchColors((SwitchCompat) view, checkColor, trackColor, uncheckIconColor, uncheckTrackColor);
            }
            return true;
        }
        return false;
    }

    /**
     * Walks the children of one group. A tagged child is styled by applyTheme and not descended
     * into. An untagged child gets a circular ripple from iconColor and a tint from textColor by
     * type, and untagged groups are walked recursively.
     */
    public void applyToolbarTheme(ViewGroup viewGroup, int textColor, int iconColor) {
        int count = viewGroup.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = viewGroup.getChildAt(i);
            if (child.getTag() != null) {
                // Uses ThemeManager's current theme, not the textColor and iconColor parameters.
                applyTheme(ThemeManager.getInstance().getCurrentTheme(), child.getTag(), child);
            } else {
                // 仅当未设置 tag 时才做默认着色
                if (child instanceof ImageButton) {
                    ViewUtils.setBackground(child, DrawableUtils.createCircleRipple(0, iconColor));
                    ((ImageButton) child).setColorFilter(new LightingColorFilter(textColor, 1));
                } else if (child instanceof ImageView) {
                    ViewUtils.setBackground(child, DrawableUtils.createCircleRipple(0, iconColor));
                    ((ImageView) child).setColorFilter(new LightingColorFilter(textColor, 1));
                } else if (child instanceof ActionMenuItemView) {
                    ViewUtils.setBackground(child, DrawableUtils.createCircleRipple(0, iconColor));
                    ((ActionMenuItemView) child).setTextColor(textColor);
                    Drawable drawable = ((ActionMenuItemView) child).getCompoundDrawables()[0];
                    // mutate keeps the color filter from reaching other drawables that share this
                    // drawable's constant state.
                    if (drawable != null) drawable = drawable.mutate();
                    if (drawable != null) {
                        drawable.setColorFilter(new LightingColorFilter(textColor, 1));
                        ((ActionMenuItemView) child).setCompoundDrawables(drawable, null, null, null);
                    }
                }
                else if (child instanceof TextView) {
                    ViewUtils.setBackground(child, DrawableUtils.createCircleRipple(0, iconColor));
                    Log.d("TAG", "applyToolbar: ");
                    ((TextView) child).setTextColor(textColor);
                }
                if (child instanceof ViewGroup) {
                    applyToolbarTheme((ViewGroup) child, textColor, iconColor);
                }
            }
        }
    }

    /**
     * Each list has the checked state first and the empty state set last; a ColorStateList takes
     * the first entry that matches, and the empty set matches any state, so it must stay last as
     * the unchecked fallback.
     */
    public static void applySwitchColors(@NonNull SwitchCompat switchCompat, int checkIconColor, int checkTrackColor, int uncheckIconColor, int uncheckTrackColor) {
        Drawable thumbDrawable = switchCompat.getThumbDrawable();
        int[][] thumbStates = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] thumbColors = new int[]{checkIconColor, uncheckIconColor};
        DrawableCompat.setTintList(thumbDrawable, new ColorStateList(thumbStates, thumbColors));

        Drawable trackDrawable = switchCompat.getTrackDrawable();
        int[][] trackStates = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{}
        };
        int[] trackColors = new int[]{checkTrackColor, uncheckTrackColor};
        DrawableCompat.setTintList(trackDrawable, new ColorStateList(trackStates, trackColors));
    }

    public static void applyTabLayoutTheme(TabLayout tabLayout, ColorTheme colorTheme) {
        // 字体颜色：选中用主题色
        int selectedTextColor = colorTheme.getTextColor();
        // Unselected tabs use the secondary text color here, while ThemeTagApplier uses the
        // disabled color for them.
        int normalTextColor = colorTheme.getSecondaryTextColor() ;

        tabLayout.setTabTextColors(normalTextColor, selectedTextColor);

        // 指示器颜色：跟主题色一致
        tabLayout.setSelectedTabIndicatorColor(selectedTextColor);

        // 给内部 tab 容器中每个 Tab 的 View 设置 ripple 背景
        View strip = tabLayout.getChildAt(0);
        // Each tab view in the strip gets its own new ripple, so no tab shares a drawable with
        // another.
        if (strip instanceof ViewGroup) {
            ViewGroup stripGroup = (ViewGroup) strip;
            for (int i = 0; i < stripGroup.getChildCount(); i++) {
                View tabView = stripGroup.getChildAt(i);
                Drawable rippleDrawable = ColorUtils.createRippleDrawable(0, colorTheme.getRippleColor());
                ViewUtils.setBackground(tabView, rippleDrawable);
            }
        }
    }
}
