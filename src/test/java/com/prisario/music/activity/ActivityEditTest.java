package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core2.ObjectRegistry;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.color.MusicSetUtil;
import app.music.data.MusicStore;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.bottomDialog.BottomDialogCommon;
import com.prisario.music.dialog.DialogPlaylistSelect;

/** Batch edit. A folder's songs: the song pressed long is chosen, "add to" puts it in the playlist ticked in the picker, "play" queues it, "delete" under "more" removes it and "hide" takes another off the list; "remove" in the favourites takes it off the list. The queue: "play next" puts the chosen song after the current one; "remove" takes that copy out, and the song playing keeps playing; "add to favourite" marks the chosen songs in the queue, each song once in the favourites; a search keeps the play mark on the playing song. A playlist: a dragged song keeps its new row. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditTest {

    /** Lets the list reloads that this test's changes started finish, so that none posts back into the next test's set-up. */
    @After
    public void settle() throws Exception {
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor());
    }

    private static void allowTap() {
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Taps the toolbar's navigation arrow. */
    static void pressToolbarArrow(androidx.appcompat.widget.Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            android.view.View child = toolbar.getChildAt(i);
            if (child instanceof android.widget.ImageButton && ((android.widget.ImageButton) child).getDrawable() == toolbar.getNavigationIcon()) child.performClick();
        }
    }

    static <T> T find(androidx.fragment.app.FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The delete sheet, made again after the app's process died, finds no shared songs left: it closes instead of crashing. */
    @Test
    public void deleteSheetWithoutItsSongsCloses() throws Exception {
        ActivityEdit activity = queueEditWithSong3Chosen();
        ObjectRegistry.registry.clear(); // what a new process holds
        BottomDialogCommon sheet = new BottomDialogCommon();
        Bundle arguments = new Bundle();
        arguments.putInt("mode", 1);
        sheet.setArguments(arguments);
        sheet.show(activity.getSupportFragmentManager(), "delete");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("delete") == null);
    }

    /** Opens the batch edit of the set, which holds the songs, with the second song pressed long. */
    private static ActivityEdit editWithSecondChosen(MusicSet set, ArrayList<Music> songs) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class)
                .putExtra("set", set).putExtra("music", songs.get(1)).putExtra("topOffset", 0);

        ActivityEdit activity = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        waitFor(() -> activity.adapter.visibleItems.size() == songs.size());
        return activity;
    }

    @Test
    public void chosenSongGoesToThePickerAndIsDeleted() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        MusicSet road = store.createPlaylist("Road");
        MusicSet folder = new MusicSet(-6, "/music/a", null);
        ActivityEdit activity = editWithSecondChosen(folder, songs);
        ViewGroup menu = activity.findViewById(R.id.music_edit_layout);
        allowTap();
        menu.getChildAt(1).performClick(); // add to
        shadowOf(Looper.getMainLooper()).idle();
        DialogPlaylistSelect picker = find(activity, DialogPlaylistSelect.class);
        waitFor(() -> picker.adapter.getItemCount() > 1);
        rowWithText(picker.recyclerView, "Road").performClick();
        picker.addToListButton.performClick();
        waitFor(() -> store.querySongs(road, false).equals(songs.subList(1, 2)));
        waitFor(() -> activity.adapter.selectedSongs.isEmpty()); // the picker clears the choice
        rowWithText(activity.recyclerView, "Song 2").performClick();
        menu.getChildAt(0).performClick(); // play: the chosen songs become the queue
        waitFor(() -> PlayerQueueManager.getInstance().getQueueSize() == 1);
        assertEquals("Song 2", PlayerQueueManager.getInstance().getCurrentSong().title);

        allowTap();
        menu.getChildAt(4).performClick(); // more
        android.widget.ListView popup = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        allowTap();
        shadowOf(popup).performItemClick(0); // delete, the first entry after the five slots
        shadowOf(Looper.getMainLooper()).idle();
        BottomDialogCommon dialog = find(activity, BottomDialogCommon.class);
        dialog.getView().findViewById(R.id.dialog_commen_extra_layout).performClick(); // remove from library only
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();

        waitFor(() -> store.querySongs(folder, false).size() == 2);
        assertTrue(!store.querySongs(folder, false).contains(songs.get(1)));
        waitFor(() -> activity.adapter.visibleItems.size() == 2);

        // "hide" under "more" takes the chosen song out of the folder and off the list
        rowWithText(activity.recyclerView, "Song 1").performClick();
        allowTap();
        menu.getChildAt(4).performClick();
        popup = (android.widget.ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(popup).performItemClick(1);
        waitFor(() -> activity.adapter.visibleItems.size() == 1);
        assertEquals(java.util.Arrays.asList(songs.get(2)), store.querySongs(folder, false));
    }

    /** Queues songs 1..3 and opens the queue's batch edit with "Song 3" chosen. */
    private static ActivityEdit queueEditWithSong3Chosen() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        engine.replaceAll(songs);
        waitFor(() -> engine.getQueueSize() == 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEdit.class)
                .putExtra("set", MusicSetUtil.createPlayingQueueSet(RuntimeEnvironment.getApplication()));

        ActivityEdit activity = Robolectric.buildActivity(ActivityEdit.class, intent).setup().get();
        waitFor(() -> activity.adapter.visibleItems.size() == 3);
        rowWithText(activity.recyclerView, "Song 3").performClick();
        return activity;
    }

    @Test
    public void queueBatchEditPlaysTheChosenSongNext() throws Exception {
        ActivityEdit activity = queueEditWithSong3Chosen();
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        ((ViewGroup) activity.findViewById(R.id.music_edit_layout)).getChildAt(0).performClick(); // play next

        waitFor(() -> engine.getQueueSize() == 4);
        Music current = engine.getCurrentSong();
        ArrayList<?> queue = engine.getQueue(true);
        assertEquals("Song 3", ((Music) queue.get(queue.indexOf(current) + 1)).title);
    }

    /** "Remove" takes the chosen song out of the queue and off the list; a copy of it queued again, not chosen, stays. */
    @Test
    public void queueBatchEditRemovesTheChosenSong() throws Exception {
        ActivityEdit activity = queueEditWithSong3Chosen();
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        engine.appendSongs(new ArrayList<>(engine.getQueue(true).subList(2, 3))); // Song 3 queued again
        waitFor(() -> activity.adapter.visibleItems.size() == 4);
        ((ViewGroup) activity.findViewById(R.id.music_edit_layout)).getChildAt(2).performClick(); // remove

        waitFor(() -> activity.adapter.visibleItems.size() == 3);
        ArrayList<String> titles = new ArrayList<>();
        for (Object song : engine.getQueue(true)) titles.add(((Music) song).title);
        assertEquals(java.util.Arrays.asList("Song 1", "Song 2", "Song 3"), titles);
    }

    /** "Remove" of songs before the one playing keeps that song playing. */
    @Test
    public void queueBatchEditRemovingSongsBeforeThePlayingOneKeepsIt() throws Exception {
        ActivityEdit activity = queueEditWithSong3Chosen();
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        Music last = new Music(9);
        last.title = "Song 9";
        engine.appendSongs(new ArrayList<>(java.util.Arrays.asList(last)));
        engine.playWithFlags(2, 8, null); // Song 3 plays, Song 9 follows it
        for (String title : new String[]{"Song 3", "Song 1", "Song 2"}) rowWithText(activity.recyclerView, title).performClick(); // Songs 1 and 2 chosen
        ((ViewGroup) activity.findViewById(R.id.music_edit_layout)).getChildAt(2).performClick(); // remove

        waitFor(() -> engine.getQueueSize() == 2);
        assertEquals("Song 3", engine.getCurrentSong().title);
    }

    /** The picker opened from the queue's batch edit greys out a playlist that already holds the chosen song. */
    @Test
    public void queueBatchEditPickerDisablesAPlaylistHoldingTheSong() throws Exception {
        ActivityEdit activity = queueEditWithSong3Chosen();
        MusicStore store = MusicStore.getInstance();
        MusicSet road = store.createPlaylist("Road");
        store.addSongsToPlaylists(new ArrayList<>(store.getCategorySongs(-1)), new ArrayList<>(java.util.Arrays.asList(road)));
        allowTap();
        ((ViewGroup) activity.findViewById(R.id.music_edit_layout)).getChildAt(1).performClick(); // add to
        shadowOf(Looper.getMainLooper()).idle();
        DialogPlaylistSelect picker = find(activity, DialogPlaylistSelect.class);
        waitFor(() -> picker.adapter.getItemCount() > 1);
        assertTrue(!rowWithText(picker.recyclerView, "Road").isEnabled());
    }

    /** The pressed song shows chosen; after a song is unticked, select-all (shown unticked) ticks every song again, and its box shows whether all are ticked. */
    @Test
    public void selectAllTicksEverySongAfterOneWasUnticked() throws Exception {
        ActivityEdit activity = editWithSecondChosen(new MusicSet(-6, "/music/a", null), storedSongs(freshStore(), 3));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.recyclerview);
        android.widget.ImageView first = list.getChildAt(0).findViewById(R.id.music_item_menu);
        android.widget.ImageView second = list.getChildAt(1).findViewById(R.id.music_item_menu);
        assertTrue(first.getDrawable().getCurrent().getConstantState() != second.getDrawable().getCurrent().getConstantState());
        android.graphics.drawable.Drawable some = activity.selectAllIcon.getDrawable().getCurrent();
        activity.selectAllLayout.performClick();
        assertTrue(some.getConstantState() != activity.selectAllIcon.getDrawable().getCurrent().getConstantState());
        rowWithText(activity.recyclerView, "Song 2").performClick();
        assertTrue(!activity.selectAllIcon.isSelected());

        activity.selectAllLayout.performClick();
        assertEquals(3, activity.adapter.selectedSongs.size());
        assertTrue(activity.selectAllIcon.isSelected());
    }

    /** "Add to favourite" marks the chosen songs favourite in the queue too; a song chosen in two queued copies goes into the favourites once. */
    @Test
    public void queueBatchEditMarksTheChosenSongFavourite() throws Exception {
        ActivityEdit activity = queueEditWithSong3Chosen();
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        engine.appendSongs(new ArrayList<>(engine.getQueue(true).subList(2, 3))); // Song 3 queued again
        waitFor(() -> activity.adapter.visibleItems.size() == 4);
        activity.selectAllLayout.performClick(); // all four rows
        ((ViewGroup) activity.findViewById(R.id.music_edit_layout)).getChildAt(3).performClick(); // add to favourite

        waitFor(() -> ((Music) engine.getQueue(true).get(2)).isFavorite());
        assertEquals(3, MusicStore.getInstance().countSongs(1));
    }

    /** "Remove" in the favourites takes the chosen song off the list and the choice. */
    @Test
    public void songRemovedFromTheFavouritesLeavesTheList() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        store.addSongsToPlaylists(songs, new ArrayList<>(java.util.Arrays.asList(new MusicSet(1))));
        ActivityEdit activity = editWithSecondChosen(new MusicSet(1), songs);
        allowTap();
        ((ViewGroup) activity.findViewById(R.id.music_edit_layout)).getChildAt(3).performClick(); // remove
        shadowOf(Looper.getMainLooper()).idle();
        find(activity, BottomDialogCommon.class).getView().findViewById(R.id.dialog_button_ok).performClick();

        waitFor(() -> activity.adapter.visibleItems.size() == 2);
        assertTrue(!activity.adapter.visibleItems.contains(songs.get(1)));
        assertTrue(activity.adapter.selectedSongs.isEmpty());
    }

    /** A song dragged down a row in a playlist's batch edit shows in its new row when the rows are drawn again (select-all). */
    @Test
    public void playlistSongDraggedKeepsItsNewRow() throws Exception {
        MusicStore store = freshStore();
        ArrayList<Music> songs = storedSongs(store, 3);
        MusicSet road = store.createPlaylist("Road");
        store.addSongsToPlaylists(songs, new ArrayList<>(java.util.Arrays.asList(road)));
        ActivityEdit activity = editWithSecondChosen(road, songs);
        RecyclerView list = activity.recyclerView;
        rowWithText(list, "Song 1");
        ItemTouchHelper helper = null;
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) helper = (ItemTouchHelper) list.getItemDecorationAt(i);
        }
        java.lang.reflect.Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) field.get(helper);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        RecyclerView.ViewHolder second = list.findViewHolderForAdapterPosition(1);
        if (drag.onMove(list, first, second)) drag.onMoved(list, first, 0, second, 1, 0, 0);
        activity.selectAllLayout.performClick();
        // the new order is saved to the playlist
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> store.querySongs(road, false).get(0).equals(songs.get(1)));

        rowWithText(list, "Song 1");
        assertEquals("Song 2", ((android.widget.TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_item_title)).getText().toString());
    }

    /** The queue's batch edit marks the playing song, by its place in the whole queue, also while a search leaves fewer rows. */
    @Test
    public void queueBatchEditSearchKeepsThePlayMarkOnThePlayingSong() throws Exception {
        ActivityEdit activity = queueEditWithSong3Chosen(); // Song 1 plays
        int marked = app.image.transform.ThemeManager.getInstance().getCurrentTheme().getThemeColor();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(marked, ((android.widget.TextView) rowWithText(activity.recyclerView, "Song 1").findViewById(R.id.music_item_title)).getCurrentTextColor());
        activity.searchEdit.setText("Song 2");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(marked != ((android.widget.TextView) rowWithText(activity.recyclerView, "Song 2").findViewById(R.id.music_item_title)).getCurrentTextColor());
    }

    /** The search box's clear button shows only while the box holds text. */
    @Test
    public void searchClearButtonShowsOnlyWithText() throws Exception {
        ArrayList<Music> songs = storedSongs(freshStore(), 3);
        ActivityEdit activity = editWithSecondChosen(new MusicSet(-6, "/music/a", null), songs);
        assertEquals(View.GONE, activity.searchClear.getVisibility());
        activity.searchEdit.setText("Song 2");
        assertEquals(1, activity.adapter.visibleItems.size());
        assertEquals(View.VISIBLE, activity.searchClear.getVisibility());
        activity.searchClear.performClick();
        assertEquals(View.GONE, activity.searchClear.getVisibility());
    }
}
