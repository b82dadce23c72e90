/*
 * Styles dialog views according to the string tag they carry, using colours from the given
 * ColorTheme. applyTheme returns true when it recognises the tag and false otherwise, so a caller
 * can fall back to its own handling.
 */
package ui.dialog2;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;

import util.DensityUtils;
import app.color.ColorUtils;
import util.DrawableUtils;

import theme.ColorTheme;
import theme.ThemeAware;

public class DialogThemeApplier implements ThemeAware {

    @Override
    public boolean applyTheme(ColorTheme theme, Object tag, View view) {
        // A TextView gets the theme's text colour and an ImageView gets it as an image tint. Any
        // other view is left as is but still reported as handled.
        if ("dialogTitle".equals(tag)) {
            if (view instanceof TextView) {
                ((TextView) view).setTextColor(theme.getTextColor());
            } else if (view instanceof ImageView) {
                ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getTextColor()));
            }
            return true;
        } else if ("dialogConfirm".equals(tag)) {
            ((TextView) view).setTextColor(Color.WHITE);
            // Views tagged as confirm must be TextViews. They get white text over a ripple
            // background built from the accent colour.
            view.setBackground(DrawableUtils.createRippleBackground(theme.getAccentColor(), 0x33FFFFFF, 1000));
            return true;
        } else if ("dialogCancel".equals(tag)) {
            // The normal and pressed text colours depend only on whether the theme is dark.
            int normal = theme.isDark() ? 0x80000000 : 0x99FFFFFF;
            int pressed = theme.isDark() ? 0x4D000000 : 0x66FFFFFF;
            ((TextView) view).setTextColor(ColorUtils.createStateList(normal, pressed));
            return true;
        } else if ("dialogToggle".equals(tag)) {
            ImageViewCompat.setImageTintList((ImageView) view, ColorStateList.valueOf(theme.getAccentColor()));
            return true;
        } else if ("themeOval".equals(tag)) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(theme.getAccentColor());
            view.setBackground(gradientDrawable);
            return true;
        } else if ("dialogPreview".equals(tag)) {
            // Both preview tags draw a rounded background, with 16 dp or 10 dp corners, using one
            // fixed colour in dark themes and white otherwise.
            view.setBackground(DrawableUtils.createRoundedBackground(
                    DensityUtils.dpToPx(view.getContext(), 16),
                    theme.isDark() ? 0xFFF5F5F5 : Color.WHITE));
            return true;
        } else if ("dialogPreview2".equals(tag)) {
            view.setBackground(DrawableUtils.createRoundedBackground(
                    DensityUtils.dpToPx(view.getContext(), 10),
                    theme.isDark() ? 0xFFF5F5F5 : Color.WHITE));
            return true;
        }
        // Unknown tags are not styled, which leaves them to the caller.
        return false;
    }
}
