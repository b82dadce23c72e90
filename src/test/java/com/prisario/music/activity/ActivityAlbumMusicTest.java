/*
 * Drives the album songs screen through Robolectric. Each test inserts songs into a fresh store,
 * opens the screen the way ActivityAlbumMusic.launch starts it, and finds the nested song list
 * fragment. The tests wait on the adapter's items, open the list header's sort dialog through
 * openSort and click its options. They then wait for both the saved sort preference and the
 * reordered items. The first test also checks that play-all fills the player queue and that a long
 * press starts ActivityEdit with the song and its set.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.dialog.DialogSortMusic;

/** An album's songs: the album's songs are listed, play all queues them, the header's sort reorders them, and a long press opens batch edit on that song. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAlbumMusicTest {

    @Test
    public void albumSongsPlayAndLongPressOpensBatchEdit() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = new ArrayList<>();
        // Songs 1 and 2 go to album Blue and song 3 goes to Red, so the Blue album must list
        // exactly two songs.
        for (int i = 1; i <= 3; i++) songs.add(song(i, i < 3 ? "Blue" : "Red"));
        store.insertSongs(songs);
        MusicSet blue = null;
        // Scans the category list fetched with -5 for the set named Blue; blue stays null if no
        // set has that name.
        for (Object set : store.getCategories(-5, false)) if ("Blue".equals(((MusicSet) set).name)) blue = (MusicSet) set;
        ActivityAlbumMusic screen = openAlbum(blue);
        FragmentMusic list = songList(screen);
        // Two items show that only Blue's songs were loaded, not Red's song 3.
        waitFor(() -> list.adapter.items != null && list.adapter.items.size() == 2);
        // the header's play-all button on its white rounded back, the toolbar title in white over the cover
        assertTrue(screen.findViewById(R.id.play_layout).getBackground() != null);
        androidx.appcompat.widget.Toolbar toolbar = screen.findViewById(R.id.toolbar);
        android.widget.TextView title = null;
        // The toolbar's title is one of its child views, so the loop keeps the last TextView child
        // it finds.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.TextView) title = (android.widget.TextView) toolbar.getChildAt(i);
        }
        assertEquals(0xffffffff, title.getCurrentTextColor());
        screen.findViewById(R.id.play_layout).performClick();
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        // A queue of two means play-all queued the album's two songs and nothing more.
        waitFor(() -> engine.getQueueSize() == 2);

        RecyclerView rows = list.recyclerView;
        // The list header's sort: song name, reversed.
        android.view.View sort = openSort(screen, rows);
        sort.findViewById(R.id.song_name_layout).performClick();
        sort.findViewById(R.id.reverse_layout).performClick();
        sort.findViewById(R.id.ok_btn).performClick();
        // The dialog's choice is stored under the same -5 key as style "title" with the reverse
        // flag set, and both must land before the list is checked.
        waitFor(() -> "title".equals(MusicPreferences.getInstance2().getSortStyle(-5, false)) && MusicPreferences.getInstance2().isSortReverse(-5, false));
        // Reversed title order puts Song 2 ahead of Song 1 in the adapter's items.
        waitFor(() -> "Song 2".equals(((Music) list.adapter.items.get(0)).title));
        // The rows are laid out again after the reorder, since findViewHolderForAdapterPosition
        // only finds holders for rows that are laid out.
        rows.layout(0, 0, 480, 1600);
        // Adapter positions run one ahead of the items list because the header takes the first
        // position, so position 2 is items index 1, which is Song 1.
        rows.findViewHolderForAdapterPosition(2).itemView.performLongClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The edit screen must get both the pressed song and the Blue set it was listed from.
        assertEquals(ActivityEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(songs.get(0), edit.getParcelableExtra("music")); // the second row once reversed
        assertEquals(blue, edit.getParcelableExtra("set"));
    }

    @Test
    public void sortDialogTicksTheAlbumOrderInForce() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Music m = song(i, "Blue");
            // Track numbers run opposite to ids: Song 1 gets track 2 and Song 2 gets track 1.
            m.trackNumber = 3 - i;
            songs.add(m);
        }
        store.insertSongs(songs);
        ActivityAlbumMusic screen = openAlbum((MusicSet) store.getCategories(-5, false).get(0));
        FragmentMusic list = songList(screen);
        waitFor(() -> list.adapter.items != null && list.adapter.items.size() == 2);
        // A fresh album lists its songs by track number, the lowest first.
        assertEquals("Song 2", ((Music) list.adapter.items.get(0)).title);

        android.view.View sort = openSort(screen, list.recyclerView);
        // With no sort chosen yet, the dialog ticks the album's own order as the style in force.
        assertTrue(sort.findViewById(R.id.order_in_album_layout).isSelected());
        // The ticked direction names that order.
        android.widget.TextView ticked = sort.findViewById(sort.findViewById(R.id.positive_layout).isSelected() ? R.id.positive_text : R.id.reverse_text);
        // For track 1 listed before track 2, that label is small to large.
        assertEquals(screen.getString(R.string.sort_from_small_to_large), ticked.getText().toString());
    }

    @Test
    public void sortByYearNewToOldListsTheLatestYearFirst() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = new ArrayList<>();
        for (int i = 1; i <= 2; i++) {
            Music m = song(i, "Blue");
            // Song 1 gets year 1991 and Song 2 gets 1992, so newest first must put Song 2 on top.
            m.year = 1990 + i;
            songs.add(m);
        }
        store.insertSongs(songs);
        ActivityAlbumMusic screen = openAlbum((MusicSet) store.getCategories(-5, false).get(0));
        FragmentMusic list = songList(screen);
        waitFor(() -> list.adapter.items != null && list.adapter.items.size() == 2);
        android.view.View sort = openSort(screen, list.recyclerView);
        sort.findViewById(R.id.year_layout).performClick();
        // Picking year relabels the first direction as new to old and leaves it ticked, so no
        // reverse click is needed.
        assertEquals(screen.getString(R.string.sort_from_new_to_old), ((android.widget.TextView) sort.findViewById(R.id.positive_text)).getText().toString());
        assertTrue(sort.findViewById(R.id.positive_layout).isSelected());
        sort.findViewById(R.id.ok_btn).performClick();
        // Only the style is waited for here, not the reverse flag.
        waitFor(() -> "year".equals(MusicPreferences.getInstance2().getSortStyle(-5, false)));
        waitFor(() -> "Song 2".equals(((Music) list.adapter.items.get(0)).title));
    }

    /**
     * Builds a song with only an id, title, album and a distinct file path; its other fields keep
     * Music's defaults.
     */
    private static Music song(int id, String album) {
        Music m = new Music(id);
        m.title = "Song " + id;
        m.album = album;
        m.filePath = "/music/a/song" + id + ".mp3";
        return m;
    }

    /** Opens the album's songs screen as the program launches it. */
    private static ActivityAlbumMusic openAlbum(MusicSet album) {
        // A plain host activity is needed only to call launch and capture the intent it starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityAlbumMusic.launch(host, album, false, false);
        // Building the screen from the captured intent gives it exactly the extras launch packed.
        return Robolectric.buildActivity(ActivityAlbumMusic.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static FragmentMusic songList(ActivityAlbumMusic screen) {
        // The song list is a child fragment of the album fragment, so it is looked up by its tag
        // through that fragment's child manager.
        return (FragmentMusic) screen.getSupportFragmentManager().findFragmentByTag("FragmentAlbumMusic")
                .getChildFragmentManager().findFragmentByTag("FragmentMusic");
    }

    /** Lays the rows out and opens the sort dialog from the list header; returns the dialog's view. */
    private static android.view.View openSort(ActivityAlbumMusic screen, RecyclerView rows) {
        // Measuring and laying out creates the header row, so its sort button can be found.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        // Zeroing the last tap time and advancing the clock a second lets the tap debounce accept
        // this click, even after earlier taps in the run.
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        rows.findViewById(R.id.music_item_sort).performClick();
        // Idling runs the posted work that shows the dialog before its window is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ActivityEditTest.find(screen, DialogSortMusic.class).getDialog().getWindow().getDecorView();
    }
}
