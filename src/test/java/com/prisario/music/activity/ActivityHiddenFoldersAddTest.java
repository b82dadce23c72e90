package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.storedSongs;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;

/** Adding to the hidden list: a ticked folder is hidden and its songs leave the song list; only the song view has a search box, and there a searched, ticked song is hidden. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHiddenFoldersAddTest {

    /** Lets the list loads that this test's hiding started finish, so that none posts back into the next test's set-up. */
    @After
    public void settle() throws Exception {
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor());
    }

    @Test
    public void tickedFolderIsHiddenAndItsSongsLeave() throws Exception {
        MusicStore store = freshStore();
        storedSongs(store, 2); // in /music/a
        Music other = new Music(9);
        other.title = "Other";
        other.filePath = "/music/b/other.mp3";
        store.insertSongs(new java.util.ArrayList<>(Collections.singletonList(other)));

        ActivityHiddenFoldersAdd activity = Robolectric.buildActivity(ActivityHiddenFoldersAdd.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 2);
        rowWithText(activity.recyclerView, "a").performClick();
        android.widget.ImageView ticked = rowWithText(activity.recyclerView, "a").findViewById(R.id.music_item_select);
        android.widget.ImageView unticked = rowWithText(activity.recyclerView, "b").findViewById(R.id.music_item_select);
        assertTrue(ticked.getDrawable().getCurrent().getConstantState() != unticked.getDrawable().getCurrent().getConstantState());
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.confirmButton.performClick();

        waitFor(activity::isFinishing);
        assertEquals(1, store.getHiddenFolders().size());
        List<?> left = store.querySongs(new MusicSet(), false);
        assertEquals(1, left.size());
        assertEquals("Other", ((Music) left.get(0)).title);
    }

    @Test
    public void songViewSearchesAndHidesTheTickedSong() throws Exception {
        MusicStore store = freshStore();
        storedSongs(store, 3);

        ActivityHiddenFoldersAdd activity = Robolectric.buildActivity(ActivityHiddenFoldersAdd.class).setup().get();
        waitFor(() -> activity.adapter.getItemCount() == 1);
        View searchRow = (View) activity.searchEdit.getParent();
        assertEquals(View.GONE, searchRow.getVisibility()); // the folder list, which the search box does not filter, shows none
        // the confirm button shows only while something is ticked: not on opening, and not after the switch empties the choice
        assertEquals(View.GONE, activity.confirmButton.getVisibility());
        rowWithText(activity.recyclerView, "a").performClick();
        assertEquals(View.VISIBLE, activity.confirmButton.getVisibility());
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_switch, 0);
        assertEquals(View.GONE, activity.confirmButton.getVisibility());
        assertEquals(View.VISIBLE, searchRow.getVisibility());
        assertEquals(View.GONE, activity.clearButton.getVisibility()); // no clear button while the box is empty
        waitFor(() -> activity.adapter.getItemCount() == 3);
        activity.searchEdit.setText("Song 2");
        assertEquals(1, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.clearButton.getVisibility());
        rowWithText(activity.recyclerView, "Song 2").performClick();
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.confirmButton.performClick();

        waitFor(activity::isFinishing);
        List<?> left = store.querySongs(new MusicSet(), false);
        assertEquals(2, left.size());
        for (Object song : left) assertTrue(!"Song 2".equals(((Music) song).title));
    }
}
