/*
 * One row of the "shuffle button" settings: a library list (id: home -100, playlists 2, tracks
 * -1, albums -5, artists -4, genres -8, folders -6), its title string (type) and whether that list
 * shows a shuffle button, as stored under preference_show_shuffle_button_<id> (shown by default).
 */
package app.dialog3;

import app.settings.MusicPreferences;

public final class ShuffleSetting {
    public final int type;
    public final int id;
    public boolean showShuffleButton;

    public ShuffleSetting(int type, int id) {
        this.type = type;
        this.id = id;
        this.showShuffleButton = MusicPreferences.getInstance2().getBooleanPref("preference_show_shuffle_button_" + id, true);
    }
}
