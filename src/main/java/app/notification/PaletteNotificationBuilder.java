/*
 * Derives the notification colours from the artwork palette on top of the base theme.
 * getColorScheme first takes the default theme from the superclass, then picks one swatch from
 * parts.palette and overwrites backgroundColor and lightTheme from that swatch's colour. With no
 * palette or no usable swatch, the default theme comes back untouched. Light colours and
 * near-black colours get a fixed translucent constant composited over them, while every other
 * colour is darkened in HSL space and the theme is marked dark.
 */
package app.notification;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import app.settings.AppHelper;

import artwork.ArtResult;

import androidx.palette.graphics.Palette;

public class PaletteNotificationBuilder extends RemoteNotificationBuilder {

    public PaletteNotificationBuilder(Context context, boolean darkMode) {
        super(context, darkMode);
    }

    /**
     * Final, so MediaNotificationBuilder inherits this palette logic unchanged;
     * RemoteNotificationBuilder calls it once for each of its two layouts.
     */
    @Override
    public final NotificationTheme getColorScheme(ArtResult parts) {
        NotificationTheme theme = super.getColorScheme(parts);
        Palette palette = parts.palette;
        if (palette != null) {
            Palette.Swatch swatch = palette.getDominantSwatch();
            Palette.Swatch colorSwatch = palette.getMutedSwatch();
            // The dominant swatch is kept only when it is non-null and either no muted swatch
            // exists or its population is strictly larger; a tie, for example both 120, switches to
            // the muted swatch, and a null dominant falls back to the muted one, which may be null.
            if (swatch == null || colorSwatch != null && swatch.getPopulation() <= colorSwatch.getPopulation()) {
                swatch = colorSwatch;
            }
            if (swatch != null) {
                int color = swatch.getRgb();
                // Light colours keep lightTheme true, so the layouts draw their text and icons in
                // the light-theme colours over a background that composites a fixed constant over
                // the swatch colour.
                if (AppHelper.isLightColor(color)) {
                    theme.backgroundColor = ColorUtils.compositeColors(0x0D262626, color);
                    theme.lightTheme = true;
                } else {
                    // A colour counts as near-black only when every channel is at or below 77; it
                    // also gets a constant composited over it, a different one, and the theme is
                    // marked dark.
                    if (Color.red(color) <= 77 && Color.green(color) <= 77 && Color.blue(color) <= 77) {
                        theme.backgroundColor = ColorUtils.compositeColors(0x0dffffff, color);
                        theme.lightTheme = false;
                    } else {
                        // Darken the swatch lightness, then convert HSL back to RGB
                        final float hslDarkenFactor = 0.6f;
                        // The formula below treats hsl[0] as degrees from 0 to 360 and the other
                        // two entries as fractions; only lightness is scaled, so a lightness of
                        // 0.5 becomes 0.3.
                        float[] hsl = new float[3];
                        ColorUtils.colorToHSL(swatch.getRgb(), hsl);
                        hsl[2] *= hslDarkenFactor;

                        float hue = hsl[0];
                        float saturation = hsl[1];
                        float lightness = hsl[2];

                        // This is the standard HSL-to-RGB formula: chroma, the intermediate
                        // component x and the offset m. For hue 200, saturation 0.5 and lightness
                        // 0.5 darkened to 0.3: chroma = 0.5 × 0.6 = 0.3, hue2 = 3.33, x = 0.3 × (1
                        // − |1.33 − 1|) = 0.2, and m = 0.3 − 0.15 = 0.15.
                        float chroma = saturation * (1 - Math.abs(2 * lightness - 1));
                        float hue2 = hue / 60;
                        final float x = chroma * (1 - Math.abs(hue2 % 2 - 1));
                        float m = lightness - 0.5f * chroma;

                        int red = 0;
                        int green = 0;
                        int blue = 0;
                        // Truncating hue2 picks the 60-degree sector. In the example, i is 3,
                        // which gives red round(38.25) = 38, green round(89.25) = 89 and blue
                        // round(114.75) = 115.
                        final int i = (int) hue2;
                        switch (i) {
                            case 0: {
                                red = Math.round(255 * (chroma + m));
                                green = Math.round(255 * (x + m));
                                blue = Math.round(255 * m);
                                break;
                            }
                            case 1: {
                                red = Math.round(255 * (x + m));
                                green = Math.round(255 * (chroma + m));
                                blue = Math.round(255 * (m));
                                break;
                            }
                            case 2: {
                                red = Math.round(255 * (m));
                                green = Math.round(255 * (chroma + m));
                                blue = Math.round(255 * (x + m));
                                break;
                            }
                            case 3: {
                                red = Math.round(255 * (m));
                                green = Math.round(255 * (x + m));
                                blue = Math.round(255 * (chroma + m));
                                break;
                            }
                            case 4: {
                                red = Math.round(255 * (x + m));
                                green = Math.round(255 * (m));
                                blue = Math.round(255 * (chroma + m));
                                break;
                            }
                            // Sector 6 occurs only at a hue of exactly 360, where x is 0, so it
                            // gives the same colour as hue 0; a value outside 0 to 6 matches no
                            // case and leaves all three channels at 0.
                            case 5:
                            case 6: {
                                red = Math.round(255 * (chroma + m));
                                green = Math.round(255 * (m));
                                blue = Math.round(255 * (x + m));
                                break;
                            }
                        }
                        // Each channel is kept within 0..255 before Color.rgb packs the three with
                        // full alpha.
                        theme.backgroundColor = Color.rgb(Math.max(0, Math.min(255, red)), Math.max(0, Math.min(255, green)), Math.max(0, Math.min(255, blue)));
                        theme.lightTheme = false;
                    }
                }
            }
        }
        // When palette is null or no swatch survives the choice above, this is the superclass
        // theme, unchanged.
        return theme;
    }
}
