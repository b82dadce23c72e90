package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.music.list.MusicItemHolder;
import app.settings.AppHelper;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.fragment.FragmentFolderMusic;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.bottomDialog.BottomDialogCommon;
import com.prisario.music.dialog.DialogMusicMenu;
import app.base.IntPair;

/** A playlist's songs: play all, shuffle, a dragged new order is saved and turns the sort to custom, and a song removed from the playlist leaves it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlaylistMusicTest {

    @Test
    public void playAllReorderAndRemove() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        MusicSet road = store.createPlaylist("Road");
        store.addSongsToPlaylists(songs, new ArrayList<>(Arrays.asList(road)));
        MusicPreferences prefs = MusicPreferences.getInstance2();
        prefs.putStringPref(MusicPreferences.getSortStyleKey(road.id, false), "title"); // sorted by title until dragged

        ActivityPlaylistMusic screen = Robolectric.buildActivity(ActivityPlaylistMusic.class,
                new Intent().putExtra("KEY_MUSIC_SET", road)).setup().get();
        FragmentFolderMusic folder = (FragmentFolderMusic) screen.getSupportFragmentManager().findFragmentByTag("FragmentFolderMusic");
        FragmentMusic list = (FragmentMusic) folder.getChildFragmentManager().findFragmentById(R.id.main_child_fragment_container);
        waitFor(() -> list.adapter.items != null && list.adapter.items.size() == 3);
        waitFor(() -> folder.musicSet.musicCount == 3);

        // the header's buttons sit on their rounded backs
        assertTrue(screen.findViewById(R.id.play_layout).getBackground() != null);
        assertTrue(screen.findViewById(R.id.shuffle_layout).getBackground() != null);
        screen.findViewById(R.id.play_layout).performClick();
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        waitFor(() -> engine.getQueueSize() == 3);
        assertEquals("Song 1", engine.getCurrentSong().title);
        screen.findViewById(R.id.shuffle_layout).performClick();
        waitFor(() -> ((mode.PlayMode) engine.playlist.state).isShuffle());

        // Dragging song 3 above song 2 (positions after the header row), then letting go.
        RecyclerView rows = list.recyclerView;
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // the song rows take the theme's colours (light on the dark default picture), not the light theme's dark text
        TextView artist = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.music_item_extra);
        assertEquals(app.image.transform.ThemeManager.getInstance().getTheme().getPrimaryColor(), artist.getCurrentTextColor());
        list.adapter.onItemMove(3, 2);
        ((MusicItemHolder) rows.findViewHolderForAdapterPosition(2)).onItemClear();
        assertEquals("custom", prefs.getSortStyle(road.id, false));
        waitFor(() -> "Song 3".equals(((Music) store.querySongs(road, false).get(1)).title));

        // The song menu's "remove from playlist", confirmed.
        DialogMusicMenu menu = DialogMusicMenu.newInstance(songs.get(0), road);
        menu.show(screen.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        menu.onMenuItemSelected(IntPair.of(R.string.remove_from_playlist, R.drawable.vector_menu_item_remove));
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomDialogCommon) f.getView().findViewById(R.id.dialog_button_ok).performClick();
        }
        waitFor(() -> store.querySongs(road, false).size() == 2);
        waitFor(() -> list.adapter.items.size() == 2);
    }

    /** The favourites opened while a song plays: the mini player's heart shows the song marked and takes it off the list. */
    @Test
    public void miniPlayerHeartTakesThePlayingSongOffTheFavourites() throws Exception {
        MusicStore store = freshStore();
        store.addSongsToPlaylists(storedSongs(store, 2), new ArrayList<>(Arrays.asList(new MusicSet(1))));
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        engine.playWithFlags(0, 8, store.querySongs(new MusicSet(1), false));
        MusicSet favourites = AppHelper.createFavoritePlaylist(RuntimeEnvironment.getApplication());

        ActivityPlaylistMusic screen = Robolectric.buildActivity(ActivityPlaylistMusic.class,
                new Intent().putExtra("KEY_MUSIC_SET", favourites)).setup().get();
        FragmentMusic list = songList(screen, 2);
        View heart = screen.findViewById(R.id.main_control_left);
        assertTrue(heart.isSelected());

        heart.performClick();
        waitFor(() -> list.adapter.items.size() == 1);
        assertFalse(engine.getCurrentSong().isFavorite());
        assertFalse(heart.isSelected());
    }

    /** A favourite that is not in the play queue, taken off through its row's menu heart, leaves the favourites list (the queue holds another song). */
    @Test
    public void menuHeartTakesASongOutsideTheQueueOffTheFavourites() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        store.addSongsToPlaylists(new ArrayList<>(songs.subList(0, 2)), new ArrayList<>(Arrays.asList(new MusicSet(1))));
        PlayerQueueManager.getInstance().playWithFlags(0, 8, new ArrayList<>(songs.subList(2, 3)));
        ActivityPlaylistMusic screen = Robolectric.buildActivity(ActivityPlaylistMusic.class, new Intent()
                .putExtra("KEY_MUSIC_SET", AppHelper.createFavoritePlaylist(RuntimeEnvironment.getApplication()))).setup().get();
        FragmentMusic list = songList(screen, 2);
        list.recyclerView.measure(0, 0);
        list.recyclerView.layout(0, 0, 480, 1600);
        app.core2.ViewUtils.lastActionTime = -10000; // taps close together are dropped
        list.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.music_item_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogMusicMenu) f.getView().findViewById(R.id.bottom_music_favorite).performClick();
        }
        waitFor(() -> list.adapter.items.size() == 1);
    }

    /** An empty playlist's empty view offers to add songs, and its button opens the song picker for the playlist. */
    @Test
    public void emptyPlaylistOffersToAddSongs() throws Exception {
        MusicSet road = freshStore().createPlaylist("Road");
        ActivityPlaylistMusic screen = Robolectric.buildActivity(ActivityPlaylistMusic.class,
                new Intent().putExtra("KEY_MUSIC_SET", road)).setup().get();
        waitFor(() -> screen.findViewById(R.id.empty_button) != null && screen.findViewById(R.id.empty_button).isShown());
        TextView button = screen.findViewById(R.id.empty_button);
        assertEquals(screen.getString(R.string.add_songs), button.getText().toString());
        button.performClick();
        assertEquals(ActivityMusicSelect.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    /** The song list of the opened screen, once it shows the given number of songs. */
    private static FragmentMusic songList(ActivityPlaylistMusic screen, int songs) throws Exception {
        FragmentFolderMusic folder = (FragmentFolderMusic) screen.getSupportFragmentManager().findFragmentByTag("FragmentFolderMusic");
        FragmentMusic list = (FragmentMusic) folder.getChildFragmentManager().findFragmentById(R.id.main_child_fragment_container);
        waitFor(() -> list.adapter.items != null && list.adapter.items.size() == songs);
        return list;
    }
}
