/*
 * Centred dialog base of the music and video screens. The window is getWidthRatio of the screen
 * wide, the panel takes the current theme's placeholder background, or a dark rounded panel while
 * isDarkTheme holds, and after onViewCreated the theme is applied to the whole view tree with this
 * dialog as host. applyThemeToView colours the common dialog tags (title, message, buttons,
 * progress, edit text, select box, divider) and reports any other tag as not handled, so
 * subclasses handle their own tags first and pass the rest up.
 */
package com.prisario.music.activity.base;

import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prisario.base.activity.BDialog;
import com.prisario.music.view.SeekBar;

import app.core2.ViewUtils;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import base.BaseActivity;

public abstract class BaseDialog extends BDialog<BaseActivity> implements FragmentHost {

    /**
     * True to show the dialog dark whatever the theme, as over the first-launch guide.
     */
    public boolean isDarkTheme() {
        return false;
    }

    /**
     * Share of the screen width the dialog takes.
     */
    public float getWidthRatio() {
        return 0.9f;
    }

    @Override
    public int getWindowWidth(Configuration configuration) {
        if (isBottomSheet()) {
            return -1;
        }
        return ViewUtils.computeIconSize(baseActivity, configuration, getWidthRatio());
    }

    @Override
    public Drawable createBackgroundDrawable() {
        if (isDarkTheme()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(0xFF262626);
            drawable.setCornerRadius(ViewUtils.dpToPx(baseActivity, 8.0f));
            return drawable;
        }
        return ThemeManager.getInstance().getCurrentTheme().createPlaceholder();
    }

    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        boolean dark = isDarkTheme();
        int textColor = dark ? 0xFFFFFFFF : theme.getPrimaryTextColor();
        int secondaryColor = dark ? 0xB3FFFFFF : theme.getSecondaryTextColor();
        if ("dialogTitle".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(textColor);
            }
        } else if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(secondaryColor);
            }
        } else if ("dialogButton".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getAccentColor());
            }
        } else if ("dialogConfirm".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(0xFFFFFFFF);
            }
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, theme.getAccentColor(), 0x26000000));
        } else if ("dialogCancel".equals(tag) || "dialogButtonCancel".equals(tag)) {
            boolean light = !dark && theme.isLightTheme();
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(light ? 0xDE000000 : 0xCCFFFFFF);
            }
            view.setBackground(ViewUtils.makeRoundRectRipple(1000.0f, light ? 0x0D000000 : 0x0DFFFFFF, light ? 0x26000000 : 0x26FFFFFF));
        } else if ("dialogProgressBar".equals(tag) || "dialogSeekBar".equals(tag)) {
            int track = dark ? 0x33FFFFFF : theme.getOverlayColor();
            if (view instanceof ProgressBar) {
                ((ProgressBar) view).setProgressDrawable(ViewUtils.makeProgressDrawable(track, theme.getAccentColor(), ViewUtils.dpToPx(view.getContext(), 2.0f)));
            } else if (view instanceof SeekBar) {
                ((SeekBar) view).setProgressDrawable(ViewUtils.makeProgressDrawable(track, theme.getAccentColor(), ViewUtils.dpToPx(view.getContext(), 2.0f)));
                ((SeekBar) view).setThumbColor(theme.getAccentColor());
            }
        } else if ("dialogEditText".equals(tag)) {
            if (view instanceof EditText) {
                EditText editText = (EditText) view;
                editText.setTextColor(textColor);
                editText.setHintTextColor(secondaryColor);
                editText.setHighlightColor((theme.getAccentColor() & 0x00FFFFFF) | 0x4D000000);
                Drawable background = editText.getBackground();
                if (background != null) {
                    background.mutate().setTint(theme.getAccentColor());
                }
            }
        } else if ("dialogSelectBox".equals(tag)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageTintList(ViewUtils.threeStateColorStateList(secondaryColor, theme.getAccentColor(), secondaryColor));
            }
        } else if ("dialogDivider".equals(tag)) {
            view.setBackgroundColor(dark ? 0x1AFFFFFF : theme.getDividerColor());
        } else if ("dialogItemImage".equals(tag)) {
            if (view instanceof ImageView) {
                ((ImageView) view).setImageTintList(ColorStateList.valueOf(textColor));
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeManager.getInstance().applyTheme(view, ThemeManager.getInstance().getCurrentTheme(), this);
    }
}
