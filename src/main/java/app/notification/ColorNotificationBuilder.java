/*
 * Derives notification background colours from album art by taking a muted swatch and adjusting it
 * for the light or dark theme. When there is no palette or no usable swatch, the base class's
 * colours are returned unchanged.
 */
package app.notification;

import android.content.Context;

import app.color.ColorUtils;
import app.file.PaletteBitmap;
import androidx.palette.graphics.Palette;

public class ColorNotificationBuilder extends RemoteViewNotification {

    public ColorNotificationBuilder(Context context, boolean isLargeNotification) {
        super(context, isLargeNotification);
    }

    @Override
    protected NotificationColors createColors(PaletteBitmap paletteBitmap) {
        NotificationColors defaultColors = super.createColors(paletteBitmap);
        Palette.Swatch swatch = null;
        Palette palette = paletteBitmap.getPalette();
        if (palette != null) {
            Palette.Swatch fallbackSwatch = palette.getMutedSwatch();
            Palette.Swatch darkMutedSwatch = palette.getDarkMutedSwatch();
            // The dark muted swatch replaces the muted one when the muted swatch is missing or the
            // dark one covers more pixels; on equal population the muted swatch is kept.
            if (darkMutedSwatch != null && (fallbackSwatch == null || darkMutedSwatch.getPopulation() > fallbackSwatch.getPopulation())) {
                fallbackSwatch = darkMutedSwatch;
            }
            swatch = fallbackSwatch;
        }
        if (swatch == null) {
            return defaultColors;
        }
        int color = swatch.getRgb();
        // Light swatches get a dark overlay of about 5% alpha (0x0D of 255) and use the light
        // theme, so dark text is drawn on them.
        if (ColorUtils.isLight(color)) {
            defaultColors.backgroundColor = androidx.core.graphics.ColorUtils.compositeColors(0x0D262626, color);
            defaultColors.isLightTheme = true;
        } else if (ColorUtils.isDark(color)) {
            defaultColors.backgroundColor = androidx.core.graphics.ColorUtils.compositeColors(0x0DFFFFFF, color);
            defaultColors.isLightTheme = false;
        } else {
            // Mid-tone colours are darkened by scaling HSL lightness, e.g. 0.5 becomes 0.3, and
            // are then treated as dark backgrounds.
            float[] hsl = swatch.getHsl();
            hsl[2] *= 0.6f; // lightness
            defaultColors.backgroundColor = androidx.core.graphics.ColorUtils.HSLToColor(hsl);
            defaultColors.isLightTheme = false;
        }
        return defaultColors;
    }

}
