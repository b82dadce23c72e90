/*
 * Reuses store helpers from ActivityPlaylistSelectTest to fill a fresh MusicStore with songs and
 * create a playlist named Road. Each test opens ActivityAddMusic with that playlist as its
 * KEY_MUSIC_SET extra and polls with waitFor until the adapter has loaded. The first test ticks
 * rows, presses the toolbar's image buttons and reads the playlist back from the store. The second
 * switches the sort spinner to the recently played list. The third sorts by size and reads a row's
 * size text.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** The older add-songs screen: the songs ticked there are added to its playlist when the user goes back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAddMusicTest {

    @Test
    public void tickedSongsLandInThePlaylistAndHeldOnesAreNotTicked() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        MusicSet road = store.createPlaylist("Road");
        // Song 1 goes into the playlist first, so the screen counts it as already held.
        store.addSongsToPlaylists(new ArrayList<>(songs.subList(0, 1)), new ArrayList<>(Collections.singletonList(road)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddMusic.class)
                .putExtra("KEY_MUSIC_SET", com.prisario.music.entity.MusicSet.from(road));

        ActivityAddMusic activity = Robolectric.buildActivity(ActivityAddMusic.class, intent).setup().get();
        // Both the rows and the excluded set load asynchronously, so the wait checks both of them.
        waitFor(() -> activity.mAdapter.getItemCount() == 3 && !activity.mExcludedMusics.isEmpty());
        // Select all skips the song that the playlist already holds; a tap on a row unticks it.
        activity.findViewById(R.id.main_info_checkbox).performClick();
        // Select all ticks 2 songs: 3 rows minus the one the playlist holds.
        assertEquals(activity.getString(R.string.select_musics, 2), activity.mToolbar.getTitle().toString());
        rowWithText((RecyclerView) activity.findViewById(R.id.recyclerview), "Song 2").performClick();
        // After Song 2 is unticked the title counts 1.
        assertEquals(activity.getString(R.string.select_music, 1), activity.mToolbar.getTitle().toString());

        // Every ImageButton among the toolbar's direct children is clicked; the back press that
        // follows is what triggers the adding.
        for (int i = 0; i < activity.mToolbar.getChildCount(); i++) {
            View child = activity.mToolbar.getChildAt(i);
            if (child instanceof ImageButton) child.performClick();
        }
        waitFor(activity::isFinishing);
        ArrayList<Integer> ids = new ArrayList<>();
        for (Object m : store.querySongs(road, false)) ids.add(((Music) m).id);
        Collections.sort(ids);
        // Ids 1 and 3: song 1 was already held and song 3 stayed ticked, while song 2 was
        // unticked.
        assertEquals(java.util.Arrays.asList(1, 3), ids);
        // The background executor is read from the private static field executor by reflection, so
        // the fixture can wait on it.
        com.prisario.video.activity.VideoFixture.waitForPools((java.util.concurrent.ThreadPoolExecutor) org.robolectric.util.ReflectionHelpers.getStaticField(app.executor.BackgroundTask.class, "executor")); // the playlist's reload after the adding is not left for the next test
    }

    @Test
    public void recentPlayListsOnlyPlayedSongsAndHidesTheSortItem() throws Exception {
        MusicStore store = freshStore();
        storedSongs(store, 3);
        // Only song 2 gets a play time, so it is the only one the recent list can show.
        app.executor.MusicDatabase.getInstance().updatePlayTime(2, System.currentTimeMillis(), 1000);
        MusicSet road = store.createPlaylist("Road");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddMusic.class)
                .putExtra("KEY_MUSIC_SET", com.prisario.music.entity.MusicSet.from(road));

        ActivityAddMusic activity = Robolectric.buildActivity(ActivityAddMusic.class, intent).setup().get();
        waitFor(() -> activity.mAdapter.getItemCount() == 3);
        activity.mSortSpinner.setSelection(1);
        // onItemClick is called directly with position 1 so the recent choice is applied during
        // the test.
        activity.onItemClick(null, activity.mSortSpinner, 1, 1);
        waitFor(() -> activity.mAdapter.getItemCount() == 1);
        assertEquals(2, ((Music) activity.mAdapter.getItem(0)).id);
        // The sort menu item is hidden while the recent list is showing.
        assertFalse(activity.mToolbar.getMenu().findItem(R.id.menu_sort_by).isVisible());
    }

    /** Sorted by size, each row shows its song's file size. */
    @Test
    public void sortedBySizeEachRowShowsItsFileSize() throws Exception {
        // The song list and both preference stores start on this test's application, as the app does.
        for (Class<?> single : new Class<?>[]{app.executor.MusicDatabase.class, app.color.MusicPreferences.class, app.settings.MusicPreferences.class}) {
            // getDeclaredField throws NoSuchFieldException for a class without an instance field,
            // which fails the test at once.
            java.lang.reflect.Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MusicStore store = freshStore();
        Music song = new Music(1);
        song.title = "Song 1";
        song.filePath = "/music/a/song1.mp3";
        // A size of 3000000 bytes feeds the expected text below.
        song.size = 3000000;
        song.albumId = 7;
        store.insertSongs(new ArrayList<>(Collections.singletonList(song)));
        // Stores size as the sort key before the screen opens.
        app.color.MusicPreferences.getInstance().setSortStyle(-1, "size");
        MusicSet road = store.createPlaylist("Road");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAddMusic.class)
                .putExtra("KEY_MUSIC_SET", com.prisario.music.entity.MusicSet.from(road));

        ActivityAddMusic activity = Robolectric.buildActivity(ActivityAddMusic.class, intent).setup().get();
        waitFor(() -> activity.mAdapter.getItemCount() == 1);
        View row = rowWithText((RecyclerView) activity.findViewById(R.id.recyclerview), "Song 1");
        // The expected text comes from the same formatter with the same byte count, so the test
        // does not fix the unit or the rounding.
        assertEquals(player.TimeFormatter.formatFileSize(activity, 3000000),
                ((android.widget.TextView) row.findViewById(R.id.music_item_size)).getText().toString());
    }
}
