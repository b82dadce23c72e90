/*
 * Seeds a fresh store with two songs in /music/a and hides that folder, so the library shows none
 * of them. It adds a song in /music/b and hides that song on its own. It then opens the
 * hidden-folders screen and unhides each entry from its row menu. Each step is checked against the
 * store's song query. The store and row helpers come from ActivityPlaylistSelectTest.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** Hidden folders: a hidden folder's songs leave the library; the screen lists it and a song hidden on its own, and unhides each. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHiddenFoldersTest {

    @Test
    public void hiddenFolderIsListedAndUnhidden() throws Exception {
        MusicStore store = freshStore();
        storedSongs(store, 2); // both in /music/a
        // The folder set is passed by its path, and its flag is set to hidden.
        store.setFolderHidden(new MusicSet(-6, "/music/a", null), true);
        MusicSet all = new MusicSet();
        // With its only folder hidden, a query for all songs returns none.
        assertEquals(0, store.querySongs(all, false).size());
        Music bee = new Music(7); // hidden on its own, in another folder
        bee.title = "Bee";
        bee.filePath = "/music/b/bee.mp3";
        store.insertSongs(new ArrayList<>(Arrays.asList(bee)));
        // Hides the single song by itself, apart from any folder.
        store.setHideTime(new ArrayList<>(Arrays.asList(bee)), true);

        ActivityHiddenFolders activity = Robolectric.buildActivity(ActivityHiddenFolders.class).setup().get();
        // Four rows: a header with folder a, then a header with Bee.
        waitFor(() -> activity.folderAdapter.getItemCount() == 4); // each part under its header
        // Tapping Bee's row menu unhides it. The wait ends once the store returns Bee and the list
        // is down to one row.
        rowWithText(activity.recyclerView, "Bee").findViewById(R.id.music_item_menu).performClick();
        waitFor(() -> store.querySongs(all, false).size() == 1 && activity.folderAdapter.getItemCount() == 1);
        rowWithText(activity.recyclerView, "a").findViewById(R.id.music_item_menu).performClick();

        waitFor(() -> store.getHiddenFolders().isEmpty());
        // Three songs: the two from /music/a plus Bee.
        assertEquals(3, store.querySongs(all, false).size());
    }
}
