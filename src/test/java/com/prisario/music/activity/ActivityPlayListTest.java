/*
 * Checks the older playlists screen's delete-empty action against the music database singleton.
 * One song is stored and added to Full while Empty gets none, then the toolbar's menu action is
 * fired directly and the database is polled for the result.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;

import androidx.appcompat.widget.Toolbar;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.executor.MusicDatabase;
import audio.mp3.music.player.R;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

/** The older playlists screen: "Delete empty playlists" removes the playlists without songs and keeps the others. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlayListTest {

    /**
     * Looks a playlist up by name in the database's current list, so the checks below can poll
     * until the deletion shows.
     */
    private static boolean has(String name) {
        for (MusicSet set : MusicDatabase.getInstance().getPlaylists(false)) if (name.equals(set.getName())) return true;
        return false;
    }

    @Test
    public void deleteEmptyRemovesOnlyPlaylistsWithoutSongs() throws Exception {
        MusicDatabase db = MusicDatabase.getInstance();
        Music song = new Music();
        song.setId(95);
        song.setTitle("Kept");
        song.setGenres("/music/kept.mp3");
        song.setMediaType(1);
        db.insertMusics(Collections.singletonList(song));
        db.createPlaylist("Empty");
        MusicSet full = db.createPlaylist("Full");
        db.addMusicsToPlaylist(Arrays.asList(song), full);

        ActivityPlayList screen = Robolectric.buildActivity(ActivityPlayList.class).setup().get();
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.delete_empty, 0);
        waitFor(() -> !has("Empty"));
        // Full is checked once Empty is gone, so a deletion that took every playlist fails here.
        waitFor(() -> has("Full"));
    }
}
