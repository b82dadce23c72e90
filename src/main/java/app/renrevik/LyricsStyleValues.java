/*
 * Holds a lyrics alpha and size percentage, plus two values interpolated from RennoVioWindow color
 * arrays at those fractions.
 */
package app.renrevik;

import app.helper.AppUtils;

public final class LyricsStyleValues {
    public final int alphaPercent;
    public final int sizePercent;
    public final int alphaIndex;
    public final int sizeIndex;

    public LyricsStyleValues(int alphaPercent, int sizePercent) {
        this.alphaPercent = alphaPercent;
        this.sizePercent = sizePercent;
        // The cast comes before the division, so 50 gives 0.5 rather than integer 0.
        alphaIndex = AppUtils.interpolateColor(RennoVioWindow.NORMAL_COLORS, (float) alphaPercent / 100);
        sizeIndex = AppUtils.interpolateColor(RennoVioWindow.PRESET_COLORS, (float) sizePercent / 100);
    }
}
