package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The video search lists the stored videos whose title holds the typed words, in any case. */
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
        VideoFixture.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 3);

        activity.searchView.getEditText().setText("BEACH");
        VideoFixture.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 2);
        activity.searchView.getEditText().setText("zzz");
        VideoFixture.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 0);
        activity.searchView.getEditText().setText("");
        VideoFixture.waitFor(() -> activity.recyclerView.getAdapter().getItemCount() == 3);
    }
}
