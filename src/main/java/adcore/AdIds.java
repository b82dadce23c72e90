/*
 * The ad library's view ids, under the names its code uses: the close button of the full-screen
 * native ad screen.
 */
package adcore;

import audio.mp3.music.player.R;

public final class AdIds {
    public static final int closeButton = R.id.native_ads_close;

    private AdIds() {
    }
}
