package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.database.MediaScanTask;
import audio.mp3.music.player.R;
import media.VideoSet;

/** The video editor opens with the pressed video selected and offers to delete the selection. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void thePressedVideoIsSelectedAndDeleteAsksAboutIt() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "a/one.mp4"), new File(root, "a/two.mp4"));
        MediaScanTask.getInstance().scanMediaStore(RuntimeEnvironment.getApplication()); // the start-up scan is over
        VideoFixture.waitFor(() -> MediaScanTask.getInstance().scanned);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoEditActivity.class)
                .putExtra("KEY_EDIT_SET", new VideoSet(-1))
                .putExtra("KEY_EDIT_SELECT_INDEX", 1);
        VideoEditActivity activity = Robolectric.buildActivity(VideoEditActivity.class, intent).setup().get();
        VideoFixture.waitFor(() -> activity.videoFragment.adapter != null && activity.videoFragment.hasLoaded);

        assertEquals(1, activity.videoFragment.adapter.selectedItems.size());
        assertEquals(activity.getString(R.string.video_select_media, 1), activity.toolbar.getTitle().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the tap
        activity.onMenuItemClick(activity.toolbar.getMenu().findItem(R.id.menu_delete));
        VideoFixture.waitFor(() -> activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f.getClass().getSimpleName().equals("BottomVideoDialogCommen")));
    }
}
