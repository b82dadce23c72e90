/*
 * Sets up a screen's toolbar menu for the set that it lists: the sort item shows only for sets
 * that keep a chosen order, which the recently and most played lists (-2, -11) don't.
 */
package lib.base.app.music.menu;

import android.view.Menu;

import audio.mp3.music.player.R;

import com.prisario.music.entity.MusicSet;

public final class MusicSetMenuHelper {

    private MusicSetMenuHelper() {
    }

    public static void initMenu(Menu menu, MusicSet musicSet) {
        menu.findItem(R.id.menu_sort_by).setVisible(musicSet.getId() != -2 && musicSet.getId() != -11);
    }
}
