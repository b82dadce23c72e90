package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.panel.PanelState;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;
import com.prisario.music.activity.fragment.FragmentAlbum;
import com.prisario.music.view.panel.SlidingUpPanelLayout;
import widget.MenuItem2;

/** The set list screen: for folders, the library's folder is listed and tapping it opens the folder's songs; for albums, the recently played row follows what was played; for playlists, "delete empty" runs on a worker. */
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

    @Test
    public void albumsRefreshTheRecentlyPlayedRow() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Music m = new Music(i);
            m.title = "Song " + i;
            m.album = i == 1 ? "Blue" : "Red";
            m.filePath = "/music/a/song" + i + ".mp3";
            songs.add(m);
        }
        store.insertSongs(songs);

        ActivitySet screen = Robolectric.buildActivity(ActivitySet.class, new Intent().putExtra("setId", -5)).setup().get();
        FragmentAlbum albums = (FragmentAlbum) screen.getSupportFragmentManager().findFragmentByTag("FragmentAlbum");
        waitFor(() -> albums.dataLoaded);
        assertEquals(0, albums.albumAdapter.recentItems.size());
        store.updatePlayTime(2, 0, System.currentTimeMillis());
        // The song event of the list's start refreshes the recent row half a second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        waitFor(() -> albums.albumAdapter.recentItems.size() == 1);
        assertEquals("Red", ((MusicSet) albums.albumAdapter.recentItems.get(0)).name);
    }

    /** The playlists screen's "delete empty" reads and deletes the playlists on a worker, not on the main thread. */
    @Test
    public void emptyPlaylistsAreDeletedOnAWorker() throws Exception {
        MusicStore store = freshStore();
        store.createPlaylist("Nothing In");
        ActivitySet screen = Robolectric.buildActivity(ActivitySet.class, new Intent().putExtra("setId", 2)).setup().get();
        waitFor(() -> screen.findViewById(R.id.playlist_list_more) != null);
        screen.findViewById(R.id.playlist_list_more).performClick();
        ListView items = (ListView) shadowOf(screen.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((MenuItem2) items.getAdapter().getItem(i)).titleId == R.string.list_delete_empty) shadowOf(items).performItemClick(i);
        }
        // The main thread's queue is not run meanwhile.
        for (int i = 0; i < 200 && store.getPlaylists(false).size() > 0; i++) Thread.sleep(20);
        assertEquals(0, store.getPlaylists(false).size());
    }

    /** The player panel opened by a tap shows its full controls, also after the screen is turned while it is open. */
    @Test
    public void openPlayerPanelKeepsItsControlsWhenTheScreenTurns() throws Exception {
        freshStore();
        ActivityController<ActivitySet> controller = Robolectric.buildActivity(ActivitySet.class, new Intent().putExtra("setId", -5)).setup();
        SlidingUpPanelLayout panel = controller.get().findViewById(R.id.main_sliding_up_panel);
        panel.getChildAt(1).performClick();
        drawFrames(controller.get());
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PanelState.EXPANDED, ((SlidingUpPanelLayout) controller.get().findViewById(R.id.main_sliding_up_panel)).getPanelState());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.main_fragment_banner_2).getVisibility());
        assertEquals(View.INVISIBLE, controller.get().findViewById(R.id.main_fragment_banner).getVisibility());
    }

    /** Draws the screen for a second of frames, as the display does, so the panel's slide runs to its end. */
    private static void drawFrames(ActivitySet screen) {
        View root = screen.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }
}
