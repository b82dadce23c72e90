/*
 * Robolectric tests of the video search screen. The first test stores three videos in two folders,
 * types into the search box and polls until the list reaches each expected count, because the list
 * is refreshed asynchronously. It also checks that the clear button is shown only while the box
 * holds text. The second test picks the grid in the main screen's view-as menu, then checks that a
 * new search screen still uses a two-column grid after a configuration change.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.menu.ViewAsMenu;
import audio.mp3.music.player.R;
import widget.MenuItem2;

/** The video search lists the stored videos whose title holds the typed words, in any case, laid out as the view-as menu chose; the box shows its clear button only while it holds text. */
@RunWith(RobolectricTestRunner.class)
public class SearchVideoActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void typedWordsFilterTheVideosByTitle() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "a/Holiday Beach.mp4"), new File(root, "a/beach party.mp4"), new File(root, "b/Concert.mp4"));
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        // With nothing typed, all three stored videos are listed.
        VideoFixture.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 3);
        assertEquals(View.INVISIBLE, activity.searchView.closeButton.getVisibility()); // no clear button while the box is empty

        // "BEACH" in capitals matches both "Holiday Beach" and "beach party", so the match ignores
        // case.
        activity.searchView.getEditText().setText("BEACH");
        VideoFixture.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, activity.searchView.closeButton.getVisibility());
        activity.searchView.getEditText().setText("zzz");
        // No title holds "zzz", and clearing the box brings back all three videos.
        VideoFixture.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 0);
        activity.searchView.getEditText().setText("");
        VideoFixture.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 3);
    }

    @Test
    public void keepsTheGridChosenInViewAsWhenTheConfigurationChanges() throws Exception {
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        // Choosing grid in the main screen's view-as menu stores the choice that the search screen
        // reads when it is built.
        new ViewAsMenu(main, true, 0).onItemClick(MenuItem2.create(R.string.view_as_grid));
        SearchVideoActivity activity = Robolectric.buildActivity(SearchVideoActivity.class).setup().get();
        // A configuration change rebuilds the layout, yet the selection stays at 0 and the grid
        // keeps 2 columns.
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(0, activity.videoAdapter.selectedPosition);
        assertEquals(2, ((GridLayoutManager) activity.recyclerView.getLayoutManager()).getSpanCount());
    }
}
