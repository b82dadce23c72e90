/*
 * The app wall's messages: no gift could be loaded, and a gift could not be opened.
 */
package res;

import audio.mp3.music.player.R;

public final class AdConfig {
    public static final int giftEmptyMessage = R.string.gift_load_failed;
    public static final int openFailedMessage = R.string.gift_open_failed;

    private AdConfig() {
    }
}
