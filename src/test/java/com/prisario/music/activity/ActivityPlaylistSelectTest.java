/*
 * Robolectric tests of the playlist picker screen. Each test first resets the MusicStore
 * singleton, stores songs and hands them to the screen through ObjectRegistry under
 * "key_select_music", and only then builds the activity, so its first load sees them. waitFor,
 * rowWithText, freshStore and storedSongs are package-visible and are reused by the other activity
 * tests. Adding songs and reloading the list run on background threads, so every check after a
 * click waits on the store or the adapter instead of asserting at once.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core2.ObjectRegistry;
import com.prisario.music.bottomDialog.BottomDialogNewPlayList;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** The playlist picker: the songs handed to it are added to the playlist the user ticks. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlaylistSelectTest {

    /** A fresh music store on this test's application (the store is a process-wide singleton). */
    static MusicStore freshStore() throws Exception {
        // Clearing the private static field means the next getInstance call cannot hand back the
        // store of an earlier test, with its songs and playlists.
        Field instance = MusicStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return MusicStore.getInstance();
    }

    /** Songs 1..count in /music/a, stored in the music table. */
    static ArrayList<Music> storedSongs(MusicStore store, int count) {
        ArrayList<Music> songs = new ArrayList<>();
        // Ids and file names run from 1 to count; count 2 gives songs 1 and 2 at
        // /music/a/song1.mp3 and /music/a/song2.mp3, all in the one folder /music/a.
        for (int i = 1; i <= count; i++) {
            Music m = new Music(i);
            m.title = "Song " + i;
            m.filePath = "/music/a/song" + i + ".mp3";
            songs.add(m);
        }
        store.insertSongs(songs);
        return songs;
    }

    /** Runs the main looper until the condition holds, while background threads work. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, so a condition that already holds costs no
        // sleep; at most 200 rounds of 20 ms give background work about four seconds.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // A last idle runs anything the final background step posted, and the assert makes a
        // timeout fail the test rather than slip through.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }

    static View rowWithText(RecyclerView list, String text) {
        // A list that is not on screen has no child rows until it is measured and laid out; the
        // exact 480 by 1600 size decides which rows exist, so a row beyond that height is never
        // found.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ArrayList<View> found = new ArrayList<>();
            // findViewsWithText matches any view whose text contains the given text, ignoring
            // case, and the first such row in child order is returned.
            row.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    @Test
    public void tickedPlaylistGetsTheSelectedSongs() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 2);
        MusicSet road = store.createPlaylist("Road");
        // The songs are registered before the activity is built, because the screen takes them
        // while it starts.
        ObjectRegistry.register(songs, "key_select_music");

        ActivityPlaylistSelect activity = Robolectric.buildActivity(ActivityPlaylistSelect.class).setup().get();
        // More than one item in the adapter shows that the background load has filled the list.
        waitFor(() -> activity.adapter.getItemCount() > 1);
        // The checkbox image is read before the tap so it can be compared afterwards; the row is
        // looked up again after the click because laying the list out again can hand back
        // different row views.
        android.graphics.drawable.Drawable unticked = ((android.widget.ImageView) rowWithText(activity.findViewById(R.id.recyclerview), "Road")
                .findViewById(R.id.music_item_checkbox)).getDrawable().getCurrent();
        rowWithText(activity.findViewById(R.id.recyclerview), "Road").performClick();
        View ticked = rowWithText(activity.findViewById(R.id.recyclerview), "Road").findViewById(R.id.music_item_checkbox);
        // Different constant states show that the checkbox switched to another image.
        assertTrue(unticked.getConstantState() != ((android.widget.ImageView) ticked).getDrawable().getCurrent().getConstantState());
        activity.addToListView.performClick();

        // Adding runs off the main thread, so the test waits for both songs to appear in Road
        // before it compares the stored list, in order, with the songs that were handed in.
        waitFor(() -> store.querySongs(road, false).size() == 2);
        assertEquals(songs, store.querySongs(road, false));
        waitFor(activity::isFinishing);
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor()); // the list's reload after the adding is not left for the next test
    }

    @Test
    public void playlistMadeInTheNewPlaylistSheetGetsTheSongs() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 1);
        ObjectRegistry.register(songs, "key_select_music");

        ActivityPlaylistSelect activity = Robolectric.buildActivity(ActivityPlaylistSelect.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() > 1);
        rowWithText(activity.findViewById(R.id.recyclerview), activity.getString(R.string.new_list)).performClick();
        // Idling lets the fragment transaction that shows the sheet commit before the fragments
        // are searched.
        shadowOf(Looper.getMainLooper()).idle();
        BottomDialogNewPlayList sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof BottomDialogNewPlayList) {
                sheet = (BottomDialogNewPlayList) f;
            }
        }
        // The padded name is later found as "Gym", so the test expects the sheet to trim it.
        sheet.newPlaylistEditText.setText(" Gym ");
        // The sheet's OK button is reached through the root view of its edit field.
        sheet.newPlaylistEditText.getRootView().findViewById(R.id.dialog_button_ok).performClick();
        activity.addToListView.performClick();

        waitFor(() -> store.playlistExists("Gym"));
        MusicSet gym = null;
        for (Object set : store.getPlaylists(true)) {
            if ("Gym".equals(((MusicSet) set).name)) {
                gym = (MusicSet) set;
            }
        }
        // The found playlist is copied into a local that is never reassigned, so the lambda below
        // can use it.
        MusicSet made = gym;
        waitFor(() -> store.querySongs(made, false).size() == 1);
    }

    @Test
    public void playlistHoldingAllTheSongsIsDisabled() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 2);
        MusicSet road = store.createPlaylist("Road");
        store.createPlaylist("Gym");
        ArrayList<MusicSet> target = new ArrayList<>();
        target.add(road);
        // Road holds both songs before the screen opens, while Gym stays empty.
        store.addSongsToPlaylists(songs, target);
        ObjectRegistry.register(songs, "key_select_music");

        ActivityPlaylistSelect activity = Robolectric.buildActivity(ActivityPlaylistSelect.class).setup().get();
        // More than two items are awaited, because both Road and Gym must have rows.
        waitFor(() -> activity.adapter.getItemCount() > 2);
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertFalse(rowWithText(list, "Road").isEnabled());
        assertTrue(rowWithText(list, "Gym").isEnabled());
    }
}
