/*
 * One preset colour pair of the desktop lyric window: the positions (0..100) on the other-lines
 * bar (alphaPercent) and the current-line bar (sizePercent), and the colours interpolated from
 * RennoVioWindow's colour arrays at those positions (alphaIndex, sizeIndex).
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
