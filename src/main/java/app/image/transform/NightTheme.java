/*
 * Night variant of the image theme with type code 99, which the theme manager uses to pick this
 * class when restoring a saved theme. Its backgrounds and placeholder are one fixed solid color,
 * and its popups use popup_bg_night, whatever corner colors it holds. Equality and hash rest only
 * on themeColor, so two night themes with the same theme color are equal and hash alike.
 */
package app.image.transform;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import audio.mp3.music.player.R;
import util.DrawableUtils;
import app.core2.ActivityTracker;

public final class NightTheme extends ImageSource {
    public NightTheme() {
    }

    @Override
    public final Drawable createBackground() {
        return new ColorDrawable(-14540254);
    }

    @Override
    public final Drawable createDefaultDrawable() {
        return DrawableUtils.getDrawable(ActivityTracker.getInstance().getApplication(), R.drawable.popup_bg_night);
    }

    @Override
    public final Drawable createFallbackBackground() {
        return createBackground();
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof NightTheme) && Integer.valueOf(this.themeColor).equals(((NightTheme) obj).themeColor);
    }

    @Override
    public final Drawable createPlaceholder() {
        return new ColorDrawable(-14540254);
    }

    @Override
    public final int hashCode() {
        return this.themeColor;
    }

    @Override
    public final Drawable getDefaultBackground() {
        return DrawableUtils.getDrawable(ActivityTracker.getInstance().getApplication(), R.drawable.popup_bg_night);
    }

    @Override
    public final int getPadding() {
        return 99;
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final boolean isAnimated() {
        return false;
    }

    @Override
    public final boolean isTransparent() {
        return false;
    }

    @Override
    public final int getLeftTopColor() {
        // Fixed value; the stored leftTopColor field is not read here, though ColorTheme's
        // isDarkMode still reads that field.
        return -14540254;
    }
}
