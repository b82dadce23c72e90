/*
 * Play settings of the first video engine. isFadeEnabled reads the volume-fade preference that the
 * newer engine (PlayerManager) reads for its fades too. setKeepAlive records whether playback is
 * to be kept alive; VideoController clears it when it stops and exits, and nothing in the tree
 * reads it back yet.
 */
package app.player;

import app.settings.MusicPreferences;

public final class PlaybackConfig {

    private static final PlaybackConfig instance = new PlaybackConfig();

    private boolean keepAlive;

    private PlaybackConfig() {
    }

    public static PlaybackConfig getInstance() {
        return instance;
    }

    public boolean isFadeEnabled() {
        return MusicPreferences.getInstance2().getBooleanPref("preference_volume_fade", false);
    }

    public void setKeepAlive(boolean keepAlive) {
        this.keepAlive = keepAlive;
    }
}
