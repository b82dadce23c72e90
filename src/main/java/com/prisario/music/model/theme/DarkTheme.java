/*
 * Fixed night theme built on PictureColorTheme that replaces the picture behaviour with constants.
 * Main colour, background, gradient and panel are all one solid colour, and both popup backgrounds
 * use the night popup drawable. getType returns the value that DefaultColorTheme.copyForType
 * checks to create a DarkTheme. prepare has nothing to load, and equality and hashing depend on
 * textColor alone.
 */
package com.prisario.music.model.theme;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import audio.mp3.music.player.R;

import com.lb.library.AppActivityTracker;

import util.MusicUtil;

import res.DrawableLoader;

public class DarkTheme extends PictureColorTheme {

    @Override
    public int getType() {
        // PictureColorTheme.copyForType does not handle this value, so it falls through to
        // DefaultColorTheme.copyForType, which creates a DarkTheme for it.
        return 99;
    }

    @Override
    public int getMainColor() {
        return -14540254;
    }

    @Override
    public boolean isWhitePrimary() {
        return false;
    }

    @Override
    public boolean isLightTheme() {
        return false;
    }

    @Override
    public boolean isTextDark() {
        return false;
    }

    @Override
    public boolean isCustomizable() {
        return false;
    }

    @Override
    public boolean prepare(Context context) {
        // No bitmap is needed, so the theme is always ready.
        return true;
    }

    @Override
    public Drawable getBackgroundDrawable() {
        // A new drawable on each call lets callers change bounds or alpha without affecting each
        // other.
        return new ColorDrawable(-14540254);
    }

    @Override
    public Drawable getGradientDrawable() {
        return new ColorDrawable(-14540254);
    }

    @Override
    public boolean isColorful() {
        return true;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DarkTheme)) return false;
        // Only textColor is compared, so two DarkThemes with the same text colour are equal
        // whatever their other fields; hashCode returns textColor to match.
        DefaultColorTheme defaultColorTheme = (DarkTheme) o;
        return MusicUtil.isEqual(textColor, defaultColorTheme.textColor);
    }

    @Override
    public boolean isLightBackground() {
        return false;
    }

    @Override
    public Drawable getPanelDrawable() {
        return getGradientDrawable();
    }

    @Override
    public int hashCode() {
        return textColor;
    }

    @Override
    public boolean isNightMode() {
        return true;
    }

    @Override
    public Drawable getPopupBackground() {
        Application application = AppActivityTracker.getInstance().getApplication();
        return DrawableLoader.loadDrawable(application, R.drawable.popup_bg_night);
    }

    @Override
    public Drawable getRoundedBackground() {
        Application application = AppActivityTracker.getInstance().getApplication();
        // Same night popup resource as getPopupBackground.
        return DrawableLoader.loadDrawable(application, R.drawable.popup_bg_night);
    }
}
