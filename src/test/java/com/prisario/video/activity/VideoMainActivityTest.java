package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import audio.mp3.music.player.R;

/** The video library opens on its folder list; the toolbar's search opens the video search. */
@RunWith(RobolectricTestRunner.class)
public class VideoMainActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void listsTheFoldersOfStoredVideosAndOpensSearch() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"), new File(root, "Clips/three.mp4"));
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        VideoFixture.waitFor(() -> list.getAdapter().getItemCount() == 2);

        activity.toolbar.getMenu().findItem(R.id.menu_search).getActionView().performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchVideoActivity.class.getName(), next.getComponent().getClassName());
    }

    /** With no video stored, the folder list gives way to the empty view, which speaks of videos and shows the video picture. */
    @Test
    public void anEmptyLibraryShowsThatNoVideosWereFound() throws Exception {
        VideoMainActivity activity = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        View empty = activity.findViewById(R.id.layout_list_empty);
        VideoFixture.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.video_no_video_file_tips_main),
                ((TextView) empty.findViewById(R.id.empty_text)).getText().toString());
        assertNotNull(((ImageView) empty.findViewById(R.id.empty_image)).getDrawable());
    }
}
