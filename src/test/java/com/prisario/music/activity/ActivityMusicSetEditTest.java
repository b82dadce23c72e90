/*
 * Drives the set batch-edit screen under Robolectric, using the store, song and wait helpers of
 * the playlist-select test and the dialog finder of the edit test. Each folder test fills a fresh
 * store, reads its categories and starts the edit screen from a bare host activity. It then builds
 * the captured intent into the screen under test. Play, delete and share clicks first go through
 * allowTap so the screen's tap debounce does not drop them. Background work is awaited by polling
 * with waitFor, and the deletion test drains the IO pools before it returns.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityEditTest.find;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.bottomDialog.BottomDialogCommon;

/** Batch edit of sets: the folder pressed long is chosen; play queues its songs; delete removes them from the library and the folder from the list; chosen albums are shared whole; select-all ticks every folder. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMusicSetEditTest {

    /**
     * Clears the shared last-action time and idles the main looper for a second, so that a tap
     * following an earlier one, in this test or a previous test, passes the debounce.
     */
    private static void allowTap() {
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Folders /music/a (two songs) and /music/b (one) in the set batch edit, with /music/a pressed long. */
    private static ActivityMusicSetEdit folderEditWithAChosen(MusicStore store) {
        storedSongs(store, 2); // in /music/a
        // A third song in a folder of its own, so the list holds a folder that is not chosen.
        Music other = new Music(9);
        other.title = "Other";
        other.filePath = "/music/b/other.mp3";
        store.insertSongs(new ArrayList<>(Collections.singletonList(other)));
        // The folder list is read back from the store for the same -6 later given to start, so the
        // screen lists exactly what the store reports.
        List folders = store.getCategories(-6, false);
        // The bare activity only serves as the caller of start; Robolectric records the intent it
        // launches instead of running it.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityMusicSetEdit.start(host, -6, folders, new MusicSet(-6, "/music/a", null), 0);
        // The recorded intent is taken from the host's shadow and built into a real, set-up edit
        // screen.
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(ActivityMusicSetEdit.class, intent).setup().get();
    }

    @Test
    public void chosenFolderPlaysAndIsDeleted() throws Exception {
        MusicStore store = freshStore();
        // A new set with the same id and path is the expected chosen item and later the query key
        // for the folder's songs; the equality check below shows it equals the listed one.
        MusicSet a = new MusicSet(-6, "/music/a", null);
        ActivityMusicSetEdit activity = folderEditWithAChosen(store);
        // Two folders, /music/a and /music/b, give two items, and only the long-pressed one is
        // selected.
        assertEquals(2, activity.allItems.size());
        assertEquals(Collections.singletonList(a), activity.selectedItems);
        allowTap();
        activity.findViewById(R.id.main_info_play).performClick();
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        // Play queues only the chosen folder: the queue holds 2 songs, not all 3, and the current
        // one lies under /music/a/.
        waitFor(() -> engine.getQueueSize() == 2 && engine.getCurrentSong().filePath.startsWith("/music/a/"));

        allowTap();
        activity.findViewById(R.id.main_info_delete).performClick();
        // Delete first runs a task, so the confirmation dialog is looked up only once taskRunning
        // is false.
        waitFor(() -> !activity.taskRunning);
        BottomDialogCommon dialog = find(activity, BottomDialogCommon.class);
        dialog.getView().findViewById(R.id.dialog_commen_extra_layout).performClick(); // remove from library only
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();

        // The chosen folder's songs leave the store first, then the list drops from two folders to
        // one.
        waitFor(() -> store.querySongs(a, false).isEmpty());
        waitFor(() -> activity.allItems.size() == 1);
        // Querying with an empty MusicSet returns one song here, the /music/b song left of the
        // three.
        assertEquals(1, store.querySongs(new MusicSet(), false).size());
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor()); // the list loads after the deletion are not left for the next test
    }

    /** Albums pressed long in the albums tab, all chosen: share sends every album's song file. */
    @Test
    public void chosenAlbumsAreSharedWhole() throws Exception {
        // The returned store is not used; the albums come from song files added through
        // MainActivityTest and synced.
        freshStore();
        MainActivityTest media = new MainActivityTest();
        // The other test class serves as a fixture: its setUp is called by hand, and the finally
        // block removes the files it added.
        media.setUp();
        try {
            media.addSong(901, "Deal One", "Ann");
            media.addSong(902, "Deal Two", "Bob");
            // Syncing at once puts the added files in the store before the main screen loads its
            // tabs.
            music.sync.MusicSyncManager.getInstance().syncImmediately(true, true);
            // The pager index is saved before MainActivity is built, so the screen opens on that
            // page.
            app.color.MusicPreferences.getInstance().setPagerIndex(3);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View window = main.getWindow().getDecorView();
            waitFor(() -> app.fragment.MusicSetFragment2Test.find(window, "Album 902") != null);
            // The found view holds the text; the loop below climbs its parents to the
            // long-clickable row.
            View row = app.fragment.MusicSetFragment2Test.find(window, "Album 902");
            while (!row.isLongClickable()) row = (View) row.getParent();
            row.performLongClick();
            // The long press starts the edit screen with that album chosen; its recorded intent is
            // built into a real activity.
            ActivityMusicSetEdit activity = Robolectric.buildActivity(ActivityMusicSetEdit.class, shadowOf(main).getNextStartedActivity()).setup().get();
            // Select-all chooses both albums, so the share carries both songs.
            activity.findViewById(R.id.layout_select_all).performClick();
            allowTap();
            activity.findViewById(R.id.main_info_share).performClick();
            // Sharing finishes later: the outer chooser intent is awaited, and the SEND_MULTIPLE
            // intent sits inside it as EXTRA_INTENT.
            waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
            List<String> names = new ArrayList<>();
            for (android.net.Uri uri : send.<android.net.Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) names.add(uri.getLastPathSegment());
            // The stream order is not fixed, so only the sorted last path segments are compared,
            // one file per album.
            Collections.sort(names);
            assertEquals(List.of("Deal One.mp3", "Deal Two.mp3"), names);
        } finally {
            // Runs even when an assertion fails, so the added song files do not outlive this test.
            media.removeSongFiles();
        }
    }

    /** The chosen folder shows ticked; after a folder is unticked, select-all (shown unticked) ticks every folder again, and its box shows whether all are ticked. */
    @Test
    public void selectAllTicksEveryFolderAfterOneWasUnticked() throws Exception {
        ActivityMusicSetEdit activity = folderEditWithAChosen(freshStore());
        android.widget.ImageView chosen = ActivityPlaylistSelectTest.rowWithText(activity.recyclerView, "/music/a").findViewById(R.id.music_item_checkbox);
        android.widget.ImageView other = ActivityPlaylistSelectTest.rowWithText(activity.recyclerView, "/music/b").findViewById(R.id.music_item_checkbox);
        // Ticked and unticked rows are told apart by the constant state of each checkbox's current
        // drawable.
        assertTrue(chosen.getDrawable().getCurrent().getConstantState() != other.getDrawable().getCurrent().getConstantState());
        // The select-all picture is kept before the click to show that it changes once every
        // folder is chosen.
        android.graphics.drawable.Drawable some = activity.selectAllIcon.getDrawable().getCurrent();
        activity.selectAllLayout.performClick();
        assertTrue(some.getConstantState() != activity.selectAllIcon.getDrawable().getCurrent().getConstantState());
        // Tapping the /music/b row unticks it after select-all ticked it, leaving one of two
        // chosen.
        ActivityPlaylistSelectTest.rowWithText(activity.recyclerView, "/music/b").performClick();
        assertFalse(activity.selectAllIcon.isSelected());

        activity.selectAllLayout.performClick();
        // From one of two chosen, select-all ends with both chosen and its box selected.
        assertEquals(2, activity.selectedItems.size());
        assertTrue(activity.selectAllIcon.isSelected());
    }
}
