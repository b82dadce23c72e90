package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** Recently removed songs: the screen lists them and restores the chosen ones to the library; select-all ticks them all. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDeletedMusicTest {

    /** Takes the given songs out of the library and opens the screen, which lists them. */
    private static ActivityDeletedMusic screenWithRemoved(MusicStore store, List<Music> removed) throws Exception {
        for (Music song : removed) {
            song.mediaType = 0; // the "show" flag: taken out of the library
            store.updateSong(0, song);
        }
        ActivityDeletedMusic activity = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        waitFor(() -> activity.adapter.visibleItems.size() == removed.size());
        return activity;
    }

    @Test
    public void removedSongIsListedAndRestored() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 2);
        ActivityDeletedMusic activity = screenWithRemoved(store, songs.subList(1, 2));
        MusicSet all = new MusicSet();
        assertEquals(1, store.querySongs(all, false).size());

        activity.findViewById(R.id.layout_select_all).performClick();
        activity.findViewById(R.id.restore_deleted_music).performClick();

        waitFor(() -> store.querySongs(all, false).size() == 2);
        waitFor(() -> activity.adapter.selectedSongs.isEmpty());
        // the restored song leaves the list at once, without another queue update
        waitFor(() -> activity.adapter.visibleItems.isEmpty());
    }

    /** The waiting dialog of a restore closes on a touch outside it, as the screen asks. */
    @Test
    public void restoreWaitingDialogClosesOnOutsideTouch() throws Exception {
        MusicStore store = freshStore();
        ActivityDeletedMusic activity = screenWithRemoved(store, storedSongs(store, 1));
        activity.findViewById(R.id.layout_select_all).performClick();
        activity.findViewById(R.id.restore_deleted_music).performClick();

        assertTrue(org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowDialog.getLatestDialog()).isCancelableOnTouchOutside());
        waitFor(() -> activity.adapter.visibleItems.isEmpty()); // the restore's toast and list reload are not left for the next test
    }

    /** After a song is unticked, select-all (shown unticked) ticks every removed song again; its box shows whether all are ticked. */
    @Test
    public void selectAllTicksEverySongAfterOneWasUnticked() throws Exception {
        MusicStore store = freshStore();
        ActivityDeletedMusic activity = screenWithRemoved(store, storedSongs(store, 2));
        android.graphics.drawable.Drawable none = activity.selectAllView.getDrawable().getCurrent();
        activity.selectAllLayout.performClick();
        assertTrue(none.getConstantState() != activity.selectAllView.getDrawable().getCurrent().getConstantState());
        ActivityPlaylistSelectTest.rowWithText(activity.recyclerView, "Song 2").performClick();
        assertFalse(activity.selectAllView.isSelected());

        activity.selectAllLayout.performClick();
        assertEquals(2, activity.adapter.selectedSongs.size());
        assertTrue(activity.selectAllView.isSelected());
    }

    /** "Delete source file" asks first, then deletes the chosen song's file, and the song leaves the list. */
    @Test
    public void deleteSourceFileDeletesTheChosenSongsFile() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setIsExternalStorageLegacy(true); // full file access: files change in place
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 1);
        java.io.File file = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "song1.mp3");
        java.nio.file.Files.write(file.toPath(), new byte[]{1, 2, 3});
        songs.get(0).filePath = file.getPath();
        ActivityDeletedMusic activity = screenWithRemoved(store, songs);
        activity.findViewById(R.id.layout_select_all).performClick();
        app.core2.ViewUtils.lastActionTime = -1000; // no tap of an earlier test within the debounce
        activity.findViewById(R.id.delete_source_file).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();

        waitFor(() -> !file.exists());
        waitFor(() -> activity.adapter.visibleItems.isEmpty());
    }
}
