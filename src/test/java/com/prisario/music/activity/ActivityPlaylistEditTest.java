/*
 * Exercises the playlist editor with a fresh store. Each test creates playlists, hands the stored
 * list to ActivityPlaylistEdit.open from a bare host activity, then builds the editor with no
 * intent of its own, and it shows those playlists. Rows are picked by their text through the
 * playlist-select test's helper, and deletes pass through the confirmation dialog. Before a delete
 * tap the shared last-action time is cleared and the looper idled so the debounce lets it through.
 * Store changes are polled with waitFor, and settle drains the IO executor after each test.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.settings.MusicPreferences;
import audio.mp3.music.player.R;

/** The playlist editor: chosen playlists are deleted once the user confirms and leave its list; a renamed one stays chosen; a dragged order is the order the playlists keep. */
@RunWith(RobolectricTestRunner.class)
public class ActivityPlaylistEditTest {

    /** Lets the saves and list loads that this test started finish, so that none posts back into the next test's set-up. */
    @After
    public void settle() throws Exception {
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor());
    }

    @Test
    public void selectAllThenDeleteRemovesThePlaylists() throws Exception {
        MusicStore store = freshStore();
        // Road gets one song and Gym none, so deletion covers a playlist with songs as well as an
        // empty one.
        store.addSongsToPlaylists(storedSongs(store, 1), new ArrayList<>(Arrays.asList(store.createPlaylist("Road"))));
        store.createPlaylist("Gym");
        ActivityPlaylistEdit.open(Robolectric.buildActivity(Activity.class).setup().get(), store.getPlaylists(false));

        ActivityPlaylistEdit activity = Robolectric.buildActivity(ActivityPlaylistEdit.class).setup().get();
        // Select-all chooses both playlists before the delete.
        activity.findViewById(R.id.layout_select_all).performClick();
        app.core2.ViewUtils.lastActionTime = 0; // no tap of an earlier test within the debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the tap debounce
        activity.deleteButton.performClick();
        // The confirmation is the latest dialog shown; its positive button starts the deletion.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.common_dialog_positive).performClick();

        waitFor(() -> !store.playlistExists("Road") && !store.playlistExists("Gym"));
        // Idling runs whatever the deletion posted back, and afterwards no playlist at all is
        // left.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(store.getPlaylists(false).isEmpty());
    }

    /** A playlist ticked (its tick shows) and deleted leaves the list; select-all then ticks every one left. */
    @Test
    public void deletedPlaylistLeavesTheList() throws Exception {
        MusicStore store = freshStore();
        store.createPlaylist("Road");
        store.createPlaylist("Gym");
        ActivityPlaylistEdit.open(Robolectric.buildActivity(Activity.class).setup().get(), store.getPlaylists(false));

        ActivityPlaylistEdit activity = Robolectric.buildActivity(ActivityPlaylistEdit.class).setup().get();
        // Each row is looked up by its text again after the tap.
        ActivityPlaylistSelectTest.rowWithText(activity.findViewById(R.id.recyclerview), "Gym").performClick();
        android.widget.ImageView chosen = ActivityPlaylistSelectTest.rowWithText(activity.findViewById(R.id.recyclerview), "Gym").findViewById(R.id.music_item_checkbox);
        android.widget.ImageView other = ActivityPlaylistSelectTest.rowWithText(activity.findViewById(R.id.recyclerview), "Road").findViewById(R.id.music_item_checkbox);
        // Ticked and unticked rows differ in the constant state of each checkbox's current
        // drawable.
        assertTrue(chosen.getDrawable().getCurrent().getConstantState() != other.getDrawable().getCurrent().getConstantState());
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.deleteButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();

        // The selection empties once the deletion is done, and only Road stays in the adapter.
        waitFor(() -> activity.adapter.selectedItems.isEmpty());
        assertEquals(Arrays.asList("Road"), names(activity.adapter.items));
        android.graphics.drawable.Drawable some = activity.selectAllIcon.getDrawable().getCurrent();
        // With one row left, select-all ticks it, shown both by isSelected and by a changed
        // picture.
        activity.findViewById(R.id.layout_select_all).performClick();
        assertTrue(activity.selectAllIcon.isSelected());
        assertTrue(some.getConstantState() != activity.selectAllIcon.getDrawable().getCurrent().getConstantState());
    }

    /** A chosen playlist renamed under "more" stays chosen: its row is ticked under the new name. */
    @Test
    public void renamedPlaylistStaysChosen() throws Exception {
        MusicStore store = freshStore();
        store.createPlaylist("Road");
        ActivityPlaylistEdit.open(Robolectric.buildActivity(Activity.class).setup().get(), store.getPlaylists(false));
        ActivityPlaylistEdit activity = Robolectric.buildActivity(ActivityPlaylistEdit.class).setup().get();
        androidx.recyclerview.widget.RecyclerView list = activity.findViewById(R.id.recyclerview);
        ActivityPlaylistSelectTest.rowWithText(list, "Road").performClick();
        // More opens a popup window; its list view is taken from the application's shadow.
        activity.findViewById(R.id.main_info_more).performClick();
        android.widget.ListView popup = (android.widget.ListView) shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(popup).performItemClick(0); // rename
        shadowOf(Looper.getMainLooper()).idle();
        // The rename sheet is a dialog fragment found by the edit test's finder once the looper
        // has run.
        android.view.View sheet = ActivityEditTest.find(activity, com.prisario.music.bottomDialog.BottomDialogNewPlayList.class).getView();
        ((android.widget.EditText) sheet.findViewById(R.id.new_playlist_edittext)).setText("Hike");
        sheet.findViewById(R.id.dialog_button_ok).performClick();

        waitFor(() -> store.playlistExists("Hike"));
        // The row now reads Hike and is still ticked, and the selection still holds exactly one
        // playlist.
        assertTrue(ActivityPlaylistSelectTest.rowWithText(list, "Hike").findViewById(R.id.music_item_checkbox).isSelected());
        assertEquals(1, activity.adapter.selectedItems.size());
    }

    /**
     * Reads each item's name field through a cast to MusicSet, so store lists and adapter lists
     * compare as plain names.
     */
    private static List<String> names(List<?> playlists) {
        List<String> names = new ArrayList<>();
        for (Object set : playlists) names.add(((MusicSet) set).name);
        return names;
    }

    @Test
    public void draggedOrderIsKeptWhenTheListWasSortedBackwards() throws Exception {
        MusicStore store = freshStore();
        store.createPlaylist("Alps");
        store.createPlaylist("Beach");
        store.createPlaylist("City");
        // A reverse sort by name makes the starting order City, Beach, Alps, checked before the
        // editor opens.
        MusicPreferences.getInstance2().putStringPref("playlist_sort", "name");
        MusicPreferences.getInstance2().putBooleanPref("playlist_sort_reverse", true);
        assertEquals(Arrays.asList("City", "Beach", "Alps"), names(store.getPlaylists(false)));
        ActivityPlaylistEdit.open(Robolectric.buildActivity(Activity.class).setup().get(), store.getPlaylists(false));

        ActivityPlaylistEdit activity = Robolectric.buildActivity(ActivityPlaylistEdit.class).setup().get();
        activity.adapter.onItemMove(0, 1); // Beach dragged above City
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the order is saved 1.5 s after the last move

        // Moving position 0 to 1 on City, Beach, Alps gives Beach, City, Alps; the store must
        // return that order though the reverse name sort is still set.
        List<String> dragged = Arrays.asList("Beach", "City", "Alps");
        waitFor(() -> dragged.equals(names(store.getPlaylists(false))));
    }
}
