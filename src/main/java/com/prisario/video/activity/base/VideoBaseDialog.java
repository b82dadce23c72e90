/*
 * Dialog base that colors its tagged views straight from the ThemeProvider passed in, not from a
 * dark/light flag. The background always comes from the current theme's getDialogBackground. After
 * the superclass's view setup, onViewCreated hands the whole view tree, with this dialog as host,
 * to ThemeManager.applyCurrentTheme.
 */
package com.prisario.video.activity.base;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.color.ColorUtils;
import app.core2.ViewUtils;
import app.safelock.ThemeColorApplier;
import app.theme.FragmentHost;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import tint.ImageTint;

import app.base.BaseActivity;

import com.prisario.base.activity.BDialog;
import com.prisario.music.view.SeekBar;

public class VideoBaseDialog extends BDialog<BaseActivity> implements FragmentHost {

    @Override
    public Drawable createBackgroundDrawable() {
        ThemeProvider theme = ThemeManager.getInstance().getCurrentTheme();
        return theme.getDialogBackground();
    }

    /**
     * Handles the same tag set as the bottom-sheet base: true for a known tag, false otherwise. A
     * known tag on an unexpected view type still returns true with nothing changed.
     */
    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("dialogTitle".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getOverlayTextColor());
                return true;
            }
        } else if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getOverlayIconColor());
                return true;
            }
        } else if ("dialogConfirm".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(0xffffffff);
                view.setBackground(ViewUtils.makeRoundRectRipple(1000.0F, theme.getAccentColor(), 0x27000000 - 1));
                return true;
            }
        } else if ("dialogCancel".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.isAnimated() ? 0xde000000 : 0xccffffff);
                view.setBackground(ViewUtils.makeRoundRectRipple(1000.0F, theme.isAnimated() ? 0x0d000000 : 0x0dffffff, ColorUtils.getSecondaryColor(theme.isAnimated())));
                return true;
            }
        } else if ("dialogProgressBar".equals(tag)) {
            if (view instanceof ProgressBar) {
                // Progress views get a layered drawable built from the overlay color, the accent
                // and a 2dp size, the same for ProgressBar and the app's SeekBar.
                LayerDrawable layerDrawable = ViewUtils.makeProgressDrawable(theme.getOverlayColor(), theme.getAccentColor(), ViewUtils.dpToPx(view.getContext(), 2.0F));
                ((ProgressBar) view).setProgressDrawable(layerDrawable);
                return true;
            } else if (view instanceof SeekBar) {
                LayerDrawable layerDrawable = ViewUtils.makeProgressDrawable(theme.getOverlayColor(), theme.getAccentColor(), ViewUtils.dpToPx(view.getContext(), 2.0F));
                ((SeekBar) view).setProgressDrawable(layerDrawable);
                return true;
            }
        } else if ("dialogEditText".equals(tag)) {
            if (view instanceof EditText) {
                // Edit text styling is delegated to ThemeColorApplier under the
                // TAG_DIALOG_EDIT_TEXT tag instead of being set here.
                EditText editText = (EditText) view;
                ThemeColorApplier.INSTANCE.applyThemeToView(theme, "TAG_DIALOG_EDIT_TEXT", editText);
                return true;
            }
        } else if ("dialogSelectBox".equals(tag)) {
            if (view instanceof ImageView) {
                int unCheckColor = ColorUtils.getUncheckedColor(theme.isAnimated());
                ImageTint.setTintList((ImageView) view, ViewUtils.threeStateColorStateList(unCheckColor, theme.getAccentColor(), unCheckColor));
            }
            // Reported as handled even when the view is not an ImageView.
            return true;
        } else {
            return false;
        }
        return true;
    }

    /**
     * Final, so subclasses cannot leave out the theming step; super runs first, then the current
     * theme is applied to the whole view with this dialog as host.
     */
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ThemeManager.getInstance().applyTheme(view, this);
    }
}
