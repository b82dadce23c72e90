package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;

/** The song picker: the songs ticked there are added to the playlist it was opened for. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMusicSelectTest {

    @Test
    public void selectAllThenConfirmFillsTheTargetPlaylist() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        MusicSet road = store.createPlaylist("Road");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMusicSelect.class)
                .putExtra("KEY_MUSIC_SET", road);

        ActivityMusicSelect activity = Robolectric.buildActivity(ActivityMusicSelect.class, intent).setup().get();
        waitFor(() -> activity.musicAdapter.getItemCount() == 3);
        android.graphics.drawable.Drawable none = activity.selectAllImage.getDrawable().getCurrent();
        android.view.View list = activity.findViewById(audio.mp3.music.player.R.id.recyclerview);
        android.widget.ImageView first = ActivityPlaylistSelectTest.rowWithText((androidx.recyclerview.widget.RecyclerView) list, songs.get(0).title).findViewById(audio.mp3.music.player.R.id.music_item_menu);
        android.graphics.drawable.Drawable unticked = first.getDrawable().getCurrent();
        activity.selectAllImage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        first = ActivityPlaylistSelectTest.rowWithText((androidx.recyclerview.widget.RecyclerView) list, songs.get(0).title).findViewById(audio.mp3.music.player.R.id.music_item_menu);
        assertTrue(none.getConstantState() != activity.selectAllImage.getDrawable().getCurrent().getConstantState());
        assertTrue(unticked.getConstantState() != first.getDrawable().getCurrent().getConstantState());
        app.core2.ViewUtils.lastActionTime = 0; // no tap of an earlier test within the debounce
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the tap debounce
        shadowOf(activity.confirmButton).checkedPerformClick(); // a tap, which a disabled button refuses

        waitFor(activity::isFinishing);
        assertEquals(songs.size(), store.querySongs(road, false).size());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), org.robolectric.util.ReflectionHelpers.getStaticField(app.executor.BackgroundTask.class, "executor")); // the list loads after the adding are not left for the next test
    }

    /** The search box's clear button shows only while the box holds text. */
    @Test
    public void searchClearButtonShowsOnlyWithText() throws Exception {
        MusicStore store = freshStore();
        storedSongs(store, 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMusicSelect.class)
                .putExtra("KEY_MUSIC_SET", store.createPlaylist("Road"));
        ActivityMusicSelect activity = Robolectric.buildActivity(ActivityMusicSelect.class, intent).setup().get();
        waitFor(() -> activity.musicAdapter.getItemCount() == 3);
        assertEquals(android.view.View.GONE, activity.searchClearButton.getVisibility());
        activity.searchEdit.setText("Song 2");
        assertEquals(1, activity.musicAdapter.getItemCount());
        assertEquals(android.view.View.VISIBLE, activity.searchClearButton.getVisibility());
    }

    /** The info text of the song's row in the picker of a new playlist, with the list sorted by the given style. */
    private static String rowInfoSortedBy(MusicStore store, Music song, String sortStyle) throws Exception {
        store.insertSongs(new ArrayList<>(java.util.Collections.singletonList(song)));
        app.settings.MusicPreferences.getInstance2().putStringPref("pref_music_select_sort_style", sortStyle);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMusicSelect.class)
                .putExtra("KEY_MUSIC_SET", store.createPlaylist("Road"));

        ActivityMusicSelect activity = Robolectric.buildActivity(ActivityMusicSelect.class, intent).setup().get();
        waitFor(() -> activity.musicAdapter.getItemCount() == 1);
        android.view.View row = ActivityPlaylistSelectTest.rowWithText(activity.findViewById(audio.mp3.music.player.R.id.recyclerview), song.title);
        return ((android.widget.TextView) row.findViewById(audio.mp3.music.player.R.id.music_item_size)).getText().toString();
    }

    /** Sorted by size, each row of the picker shows its song's file size. */
    @Test
    public void sortedBySizeEachRowShowsItsFileSize() throws Exception {
        MusicStore store = freshStore();
        Music song = new Music(1);
        song.title = "Song 1";
        song.filePath = "/music/a/song1.mp3";
        song.size = 3000000;
        song.albumId = 7;
        assertEquals(app.task.MusicUtils.formatSize(RuntimeEnvironment.getApplication(), 3000000), rowInfoSortedBy(store, song, "size"));
    }

    /** Sorted by time added, each row of the picker shows the day its song was added: a song added early on New Year's Day of this year shows no year, in the afternoon too. */
    @Test
    public void sortedByTimeAddedEachRowShowsItsDateAdded() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            int hours = (int) ((18 + 24 - System.currentTimeMillis() / 3600000 % 24) % 24); // a zone where it is now past 6 pm
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT" + (hours > 12 ? "-" + (24 - hours) : "+" + hours)));
            app.task.MusicUtils.dayStartMillis = 0;
            java.util.Calendar morning = java.util.Calendar.getInstance();
            morning.set(morning.get(java.util.Calendar.YEAR), java.util.Calendar.JANUARY, 1, 6, 0, 0);
            MusicStore store = freshStore();
            Music song = new Music(1);
            song.title = "Song 1";
            song.filePath = "/music/a/song1.mp3";
            song.duration = 200000;
            song.dateAdded = morning.getTimeInMillis();
            assertEquals(app.core2.TimeUtils.formatDate(song.dateAdded, "MM-dd"), rowInfoSortedBy(store, song, "date"));
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** Picks the spinner's entry at the given position, as a tap in its popup does. */
    private static void pickSet(ActivityMusicSelect activity, int position) {
        activity.folderSpinner.performClick();
        android.widget.ListView popup = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(popup).performItemClick(position);
    }

    /** A set's songs that arrive after another set was picked are not shown under that other set. */
    @Test
    public void songsOfAnEarlierPickedSetArrivingLateAreDropped() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        MusicSet hike = store.createPlaylist("Hike");
        store.addSongsToPlaylists(new ArrayList<>(songs.subList(0, 1)), new ArrayList<>(java.util.Collections.singletonList(hike)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMusicSelect.class)
                .putExtra("KEY_MUSIC_SET", store.createPlaylist("Road"));
        ActivityMusicSelect activity = Robolectric.buildActivity(ActivityMusicSelect.class, intent).setup().get();
        waitFor(() -> activity.musicAdapter.getItemCount() == 3 && activity.itemList.contains(hike));

        // the load of Hike is held back on the IO threads until all songs, picked next, are shown
        java.util.concurrent.ThreadPoolExecutor io = app.support.AppHelper.getIoExecutor();
        java.util.concurrent.CountDownLatch gate = new java.util.concurrent.CountDownLatch(1);
        for (int i = 0; i < io.getMaximumPoolSize(); i++) {
            io.execute(() -> {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            });
        }
        pickSet(activity, activity.itemList.indexOf(hike));
        ArrayList<Runnable> held = new ArrayList<>();
        io.getQueue().drainTo(held);
        pickSet(activity, 0);
        gate.countDown();
        waitFor(() -> io.getActiveCount() == 0 && io.getQueue().isEmpty());
        for (Runnable task : held) io.execute(task);
        waitFor(() -> io.getActiveCount() == 0 && io.getQueue().isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.folderSpinner.getSelection());
        assertEquals(3, activity.musicAdapter.getItemCount());
    }
}
