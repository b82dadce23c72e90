/*
 * Applies a ColorTheme to views by their tag, through a shared singleton. applyTheme handles five
 * string tags and returns true for any of them, even if the view is the wrong type. It returns
 * false for any other tag. For toolbars, applySkinToChildren walks the view tree: tagged children
 * go back through applyTheme, while untagged image buttons, image views, action menu items and
 * text views get a pressed-colour selector background and a text-colour tint.
 */
package app.widget;

import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.google.android.material.tabs.TabLayout;

import util.DensityUtils;
import util.EditTextUtil;
import app.util4.ViewUtils;
import app.color.ColorUtils;
import util.DrawableUtils;

import theme.ColorTheme;
import theme.ThemeAware;
import theme.ThemeColors;

import app.widget.SpacingItemDecoration;

/**
 * UI 工具类
 */
public class ThemeViewDecorator implements ThemeAware {

    public static final ThemeViewDecorator INSTANCE = new ThemeViewDecorator();

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        if ("toolbar".equals(tag)) {
            applySkinToChildren((ViewGroup) view, theme);
            return true;
        }

        if ("TAG_TAB_LAYOUT".equals(tag)) {
            if (view instanceof TabLayout) {
                TabLayout tabLayout = (TabLayout) view;
                int primaryColor = theme.getPrimaryColor();
                tabLayout.setTabTextColors(theme.getTextColor(), primaryColor);
                tabLayout.setSelectedTabIndicatorColor(primaryColor);
                // The tab strip is taken to be the TabLayout's first child, and each tab view in
                // it gets a state background built from 0 and the theme's ripple colour.
                View childAt = tabLayout.getChildAt(0);
                if (childAt instanceof ViewGroup) {
                    ViewGroup group = (ViewGroup) childAt;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        ViewUtils.setBackground(group.getChildAt(i), ColorUtils.createStateDrawable(0, theme.getRippleColor()));
                    }
                }
            }
            return true;
        }
        if ("TAG_RECYCLER_DIVIDER".equals(tag)) {
            if (view instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) view;
                // The previous decoration is kept in a view tag, so applying a theme again removes
                // it first instead of stacking spacing on each call.
                RecyclerView.ItemDecoration oldDecoration = (RecyclerView.ItemDecoration) recyclerView.getTag(R.id.id_recycler_divider);
                if (oldDecoration != null) {
                    recyclerView.removeItemDecoration(oldDecoration);
                }
                SpacingItemDecoration itemDecoration = null;
                // Only grid layouts get the 2 dp spacing. Other layouts store null, so the next
                // call has nothing to remove.
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    itemDecoration = new SpacingItemDecoration(DensityUtils.dp2px(recyclerView.getContext(), 2.0F));
                }
                if (itemDecoration != null) {
                    recyclerView.addItemDecoration(itemDecoration);
                }
                recyclerView.setTag(R.id.id_recycler_divider, itemDecoration);
            }
            return true;
        }
        if ("TAG_DIALOG_EDIT_TEXT".equals(tag)) {
            if (view instanceof EditText) {
                EditTextUtil.applyColors((EditText) view, theme.getDialogTextColor(), theme.getPrimaryColor());
            }
            return true;
        }
        if ("TAG_EDIT_TEXT".equals(tag)) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTextColor(theme.getTextColor());
                // The hint uses the default text colour at alpha 128 of 255, about half opacity.
                // The selection highlight uses the primary colour at alpha 77, about 30 percent.
                editText.setHintTextColor(androidx.core.graphics.ColorUtils.setAlphaComponent(ThemeColors.getDefaultTextColor(theme.isLightTheme()), 128));
                editText.setHighlightColor(androidx.core.graphics.ColorUtils.setAlphaComponent(theme.getPrimaryColor(), 77));
            }
            return true;
        }

        return false;
    }

    public void applySkinToChildren(ViewGroup viewGroup, ColorTheme theme) {
        // Every untagged control type below gets the same selector, built from 0 and this pressed
        // colour.
        int background = theme.getPressedColor();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            // A tagged child is passed to applyTheme and then skipped, so its own children are
            // walked only when its tag is toolbar.
            if (view.getTag() != null) {
                applyTheme(theme, view.getTag(), view);
                continue;
            }else if (view instanceof AppCompatImageButton) {
                // LightingColorFilter multiplies each icon pixel's RGB by the text colour, so
                // white artwork takes the text colour.
                ViewUtils.setBackground(view, DrawableUtils.createSelector(0, background));
                ((AppCompatImageButton) view).setColorFilter(new LightingColorFilter(theme.getTextColor(), 1));
            } else if (view instanceof AppCompatImageView) {
                ViewUtils.setBackground(view, DrawableUtils.createSelector(0, background));
                ((AppCompatImageView) view).setColorFilter(new LightingColorFilter(theme.getTextColor(), 1));
            } else if (view instanceof ActionMenuItemView) {
                // ActionMenuItemView is an AppCompatTextView, so this branch must stay above the
                // text-view branch for its icon to be tinted.
                ViewUtils.setBackground(view, DrawableUtils.createSelector(0, background));
                ActionMenuItemView actionMenuItemView = (ActionMenuItemView) view;
                actionMenuItemView.setTextColor(theme.getTextColor());
                // Only the left compound drawable is tinted and set back, and the top, right and
                // bottom slots are set to null.
                Drawable drawable = actionMenuItemView.getCompoundDrawables()[0];
                if (drawable != null) {
                    drawable.setColorFilter(new LightingColorFilter(theme.getTextColor(), 1));
                    actionMenuItemView.setCompoundDrawables(drawable, null, null, null);
                }
            } else if (view instanceof AppCompatTextView) {
                ViewUtils.setBackground(view, DrawableUtils.createSelector(0, background));
                ((AppCompatTextView) view).setTextColor(theme.getTextColor());
            }
            // Untagged ViewGroups are walked recursively after their own styling, so controls
            // nested in containers are themed too.
            if (view instanceof ViewGroup) {
                applySkinToChildren((ViewGroup) view, theme);
            }
        }
    }
}
