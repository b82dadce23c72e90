/*
 * The app's ad switch (enabled: ads are requested and the start screen waits a little for one) and
 * the text of the toast shown while an ad is being loaded.
 */
package config;

import audio.mp3.music.player.R;

public final class AdConfig {
    public static boolean enabled = true;
    public static final int toastMessage = R.string.ad_loading;

    private AdConfig() {
    }
}
