package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;
import com.prisario.music.activity.fragment.FragmentAlbum;

/** The set list screen for folders: the library's folder is listed, and tapping it opens the folder's songs. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySetTest {

    @Test
    public void folderIsListedAndOpens() throws Exception {
        MusicStore store = freshStore();
        storedSongs(store, 2); // in /music/a

        ActivitySet screen = Robolectric.buildActivity(ActivitySet.class, new Intent().putExtra("setId", -6)).setup().get();
        assertEquals(screen.getString(R.string.folders).toUpperCase(), ((Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        FragmentAlbum folders = (FragmentAlbum) screen.getSupportFragmentManager().findFragmentByTag("FragmentAlbum");
        waitFor(() -> folders.albumAdapter.getItemCount() > 0 && folders.dataLoaded);
        rowWithText(folders.recyclerView, "a").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityPlaylistMusic.class.getName(), next.getComponent().getClassName());
        assertEquals("/music/a", ((MusicSet) next.getParcelableExtra("KEY_MUSIC_SET")).name);
    }
}
