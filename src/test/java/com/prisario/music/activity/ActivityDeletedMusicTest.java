package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** Recently removed songs: the screen lists them and restores the chosen ones to the library. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDeletedMusicTest {

    @Test
    public void removedSongIsListedAndRestored() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 2);
        Music removed = songs.get(1);
        removed.mediaType = 0; // the "show" flag: taken out of the library
        store.updateSong(0, removed);
        MusicSet all = new MusicSet();
        assertEquals(1, store.querySongs(all, false).size());

        ActivityDeletedMusic activity = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        waitFor(() -> activity.adapter.visibleItems.size() == 1);
        activity.findViewById(R.id.layout_select_all).performClick();
        activity.findViewById(R.id.restore_deleted_music).performClick();

        waitFor(() -> store.querySongs(all, false).size() == 2);
        waitFor(() -> activity.adapter.selectedSongs.isEmpty());
        // the restored song leaves the list at once, without another queue update
        waitFor(() -> activity.adapter.visibleItems.isEmpty());
    }
}
