/*
 * Bottom dialog base with rounded top corners that themes views by tag string. Each known tag sets
 * text colours, tints icons or sets ripple backgrounds from the ThemeProvider. A known tag returns
 * true even when the view type does not match, so no later handler processes that view; unknown
 * tags return false.
 */
package com.prisario.music.activity.base;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import audio.mp3.music.player.R;

import drawable.DrawableTint;

import java.util.Arrays;

import app.core2.ViewUtils;

import tint.ImageTint;
import tint.CompoundButtonTint;

import graphics.ColorHelper;

import app.theme.ThemeProvider;
import app.image.transform.ThemeManager;

public abstract class BaseBottomDialog extends BMusicBottomDialog {
    @Override
    public Drawable createBackgroundDrawable() {
        return ThemeManager.getInstance().getTheme().createPlaceholder();
    }

    @Override
    public final int getWindowAnimation() {
        return R.style.BottomDialogAnim;
    }

    @Override
    public float[] getCornerRadii() {
        float[] fArr = new float[8];
        // Android corner-radius arrays hold x/y pairs for top-left, top-right, bottom-right and
        // bottom-left, so filling the first four rounds only the top corners, by 16dp.
        Arrays.fill(fArr, 0, 4, ViewUtils.dpToPx(this.baseActivity, 16.0f));
        return fArr;
    }

    @Override
    public boolean applyThemeToView(ThemeProvider themeProvider, Object obj, View view) {
        // Used below as the last state set in two ColorStateLists; a ColorStateList takes the
        // first set that matches, so entries placed before it win.
        int[] enabledStates = ViewUtils.enabledStateSet;
        if ("dialogTitleColor".equals(obj) || "dialogTitle".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeProvider.getSecondaryIconColor());
                // Only clickable titles get a ripple, so static titles keep their background.
                if (view.isClickable()) {
                    view.setBackground(ViewUtils.makeRectRipple(0, themeProvider.getPrimaryIconColor()));
                }
            } else if (view instanceof ImageView) {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(themeProvider.getSecondaryIconColor()));
                if (view.isClickable()) {
                    view.setBackground(ViewUtils.makeCircleRipple(0, themeProvider.getPrimaryIconColor()));
                }
            }
            return true;
        } else if ("dialogMessageColor".equals(obj) || "dialogMessage".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeProvider.getDisabledColor());
                return true;
            } else if (!(view instanceof ImageView)) {
                return true;
            } else {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(themeProvider.getDisabledColor()));
                return true;
            }
        } else if ("dialogMessageColor2".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeProvider.getAccentIconColor());
                return true;
            } else if (!(view instanceof ImageView)) {
                return true;
            } else {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(themeProvider.getAccentIconColor()));
                return true;
            }
        } else if ("dialogButton".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeProvider.getAccentColor());
                view.setBackground(ViewUtils.makeRectRipple(0, themeProvider.getPrimaryIconColor()));
                return true;
            }
            return true;
        } else if ("dialogBottomItemBackground".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeProvider.getSecondaryIconColor());
                view.setBackground(ViewUtils.makeRectRipple(0, themeProvider.getPrimaryIconColor()));
                return true;
            } else if (!(view instanceof ImageView)) {
                return true;
            } else {
                ((ImageView) view).setColorFilter(themeProvider.getSecondaryIconColor());
                return true;
            }
        } else if ("dialogItemBackground".equals(obj)) {
            view.setBackground(ViewUtils.makeRectRipple(0, themeProvider.getPrimaryIconColor()));
            return true;
        } else if ("dialogDividerColor".equals(obj)) {
            // A ListView gets a divider drawable; any other view gets the colour as its
            // background. Separate constants are used for light and dark themes.
            if (view instanceof ListView) {
                ListView listView = (ListView) view;
                listView.setDivider(new ColorDrawable(!themeProvider.isLightTheme() ? 234881023 : 218103808));
                return true;
            }
            view.setBackgroundColor(!themeProvider.isLightTheme() ? 234881023 : 218103808);
            return true;
        } else if ("dialogItem".equals(obj)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(themeProvider.getSecondaryIconColor());
                return true;
            } else if (!(view instanceof ImageView)) {
                return true;
            } else {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(themeProvider.getSecondaryIconColor()));
                return true;
            }
        } else if ("dialogSelectBox".equals(obj)) {
            if (view instanceof ImageView) {
                ImageTint.setTintList((ImageView) view, ViewUtils.selectedColorStateList(themeProvider.getAccentIconColor(), themeProvider.getAccentColor()));
                return true;
            } else if (!(view instanceof AppCompatCheckBox)) {
                return true;
            } else {
                int secondaryIconColor = themeProvider.getSecondaryIconColor();
                int accentIconColor = themeProvider.getAccentIconColor();
                AppCompatCheckBox appCompatCheckBox = (AppCompatCheckBox) view;
                // Colours pair with state sets by index: disabled gets the accent icon colour,
                // checked gets the accent, and the enabled set gets the secondary icon colour.
                int[] colors = {accentIconColor, themeProvider.getAccentColor(), secondaryIconColor};
                int[][] states = {ViewUtils.disabledStateSet, ViewUtils.checkedStateSet, enabledStates};
                CompoundButtonTint.setButtonTintList(appCompatCheckBox, new ColorStateList(states, colors));
                return true;
            }
        } else if ("dialogEditText".equals(obj)) {
            if (!(view instanceof EditText)) {
                return true;
            }
            EditText editText = (EditText) view;
            editText.setTextColor(themeProvider.getSecondaryIconColor());
            editText.setHintTextColor(themeProvider.getDisabledColor());
            // The text-selection highlight is the accent colour with its alpha set to 77 out of
            // 255.
            editText.setHighlightColor(ColorHelper.setAlpha(themeProvider.getAccentColor(), 77));
            Drawable background = editText.getBackground();
            // Without a background drawable only the text colours are applied.
            if (background == null) {
                return true;
            }
            int accentIconColor = themeProvider.getAccentIconColor();
            // The underline uses the accent colour while focused and the accent icon colour
            // otherwise.
            DrawableTint.setTintList(background, new ColorStateList(new int[][]{ViewUtils.focusedStateSet, enabledStates}, new int[]{themeProvider.getAccentColor(), accentIconColor}));
            return true;
        } else if ("dialogConfirm".equals(obj)) {
            // A very large corner radius gives the confirm button fully rounded ends, filled with
            // the accent colour.
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, themeProvider.getAccentColor(), 452984831));
            return true;
        } else if ("dialogCancel".equals(obj)) {
            // Fill, ripple and text colours of the cancel button are each picked by whether the
            // theme is light.
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, !themeProvider.isLightTheme() ? 872415231 : 218103808, themeProvider.isLightTheme() ? 436207616 : 452984831));
            if (!(view instanceof TextView)) {
                return true;
            }
            ((TextView) view).setTextColor(themeProvider.isLightTheme() ? -1979711488 : Color.WHITE);
            return true;
        } else {
            return false;
        }
    }
}
