/*
 * Bottom-sheet dialog base for video screens that styles its tagged child views and switches to a
 * fixed look when shown over VideoPlayActivity. createBackgroundDrawable and isDarkTheme both test
 * whether baseActivity is that activity. Every color choice in applyThemeToView goes through
 * isDarkTheme, so dialogs inside the player always get the false variants.
 */
package com.prisario.video.activity.base;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.color.ColorUtils;
import app.core2.ViewUtils;
import app.image.transform.ThemeManager;
import app.theme.ThemeProvider;
import tint.ImageTint;

import com.prisario.music.activity.base.BaseBottomDialog;
import com.prisario.music.view.SeekBar;
import com.prisario.video.activity.VideoPlayActivity;

public abstract class VideoBaseBottomDialog extends BaseBottomDialog {
    @Override
    public final Drawable createBackgroundDrawable() {
        // Inside the player the background is a fixed color independent of the theme; any other
        // host keeps the inherited background.
        if (baseActivity instanceof VideoPlayActivity) {
            return new ColorDrawable(0xd9131313);
        }
        return super.createBackgroundDrawable();
    }

    /**
     * True only when the host is not VideoPlayActivity and the current theme reports usesDarkText.
     */
    public final boolean isDarkTheme() {
        return !(baseActivity instanceof VideoPlayActivity) && ThemeManager.getInstance().getCurrentTheme().usesDarkText();
    }

    /**
     * Returns true for one of the dialog tags and false for any other tag, so the caller can style
     * that view another way. A known tag on a view of an unexpected type drops out of its branch
     * to the final return and still counts as handled, with nothing changed.
     */
    @Override
    public boolean applyThemeToView(ThemeProvider theme, Object tag, View view) {
        if ("dialogTitle".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorUtils.getTitleColor(isDarkTheme()));
                return true;
            }
            if (view instanceof ImageView) {
                ImageTint.setTintList((ImageView) view, ColorStateList.valueOf(ColorUtils.getTitleColor(isDarkTheme())));
                return true;
            }
        } else if ("dialogMessage".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(ColorUtils.getMessageColor(isDarkTheme()));
                return true;
            }
        } else if ("dialogConfirm".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(0xffffffff);
                // A radius of 1000 is far beyond any button's half-height, so the accent-filled
                // ripple background gets fully rounded ends.
                view.setBackground(ViewUtils.makeRoundRectRipple(1000.0F, theme.getAccentColor(), 0x27000000 - 1));
                return true;
            }
        } else if ("dialogCancel".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(isDarkTheme() ? 0xde000000 : 0xccffffff);
                // Cancel uses the same rounded shape but a faint fill, and the secondary color
                // chosen by isDarkTheme instead of the accent.
                view.setBackground(ViewUtils.makeRoundRectRipple(1000.0F, isDarkTheme() ? 0x0d000000 : 0x0dffffff, ColorUtils.getSecondaryColor(isDarkTheme())));
                return true;
            }
        } else if ("dialogProgressBar".equals(tag)) {
            if (view instanceof ProgressBar) {
                LayerDrawable layerDrawable = ViewUtils.makeProgressDrawable(ColorUtils.getSecondaryColor(isDarkTheme()), theme.getAccentColor(), ViewUtils.dpToPx(view.getContext(), 2.0F));
                ((ProgressBar) view).setProgressDrawable(layerDrawable);
                return true;
            } else if (view instanceof SeekBar) {
                LayerDrawable layerDrawable = ViewUtils.makeProgressDrawable(ColorUtils.getSecondaryColor(isDarkTheme()), theme.getAccentColor(), ViewUtils.dpToPx(view.getContext(), 2.0F));
                ((SeekBar) view).setProgressDrawable(layerDrawable);
                return true;
            }
        } else if ("dialogEditText".equals(tag)) {
            if (view instanceof EditText) {
                ViewUtils.tintEditText((EditText) view, ColorUtils.getTitleColor(isDarkTheme()), theme.getAccentColor());
                return true;
            }
        } else if ("dialogSelectBox".equals(tag)) {
            if (view instanceof ImageView) {
                int unCheckColor = ColorUtils.getUncheckedColor(isDarkTheme());
                ImageTint.setTintList((ImageView) view, ViewUtils.threeStateColorStateList(unCheckColor, theme.getAccentColor(), unCheckColor));
            }
            // Unlike the other tags, this one reports handled even when the view is not an
            // ImageView.
            return true;
        } else {
            return false;
        }
        return true;
    }
}
