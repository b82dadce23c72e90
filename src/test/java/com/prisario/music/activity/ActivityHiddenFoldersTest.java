package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** Hidden folders: a hidden folder's songs leave the library; the screen lists it and unhides it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHiddenFoldersTest {

    @Test
    public void hiddenFolderIsListedAndUnhidden() throws Exception {
        MusicStore store = freshStore();
        storedSongs(store, 2); // both in /music/a
        store.setFolderHidden(new MusicSet(-6, "/music/a", null), true);
        MusicSet all = new MusicSet();
        assertEquals(0, store.querySongs(all, false).size());

        ActivityHiddenFolders activity = Robolectric.buildActivity(ActivityHiddenFolders.class).setup().get();
        waitFor(() -> activity.folderAdapter.getItemCount() == 1);
        rowWithText(activity.recyclerView, "a").findViewById(R.id.music_item_menu).performClick();

        waitFor(() -> store.getHiddenFolders().isEmpty());
        assertEquals(2, store.querySongs(all, false).size());
    }
}
