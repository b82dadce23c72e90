/*
 * The ad library's layouts, under the names its code uses: the full-screen native ad screen.
 */
package adcore;

import audio.mp3.music.player.R;

public final class AdLayouts {
    public static final int fullNativeAd = R.layout.activity_full_screen_native_ad;

    private AdLayouts() {
    }
}
