/*
 * Exercises the recover-video screen against a freshly reset fixture. Each test writes real files
 * under a temporary folder and registers them with VideoFixture.store. It then runs an
 * AdSignalManager with false in a TaskHolder transaction, which the inline comments describe as
 * removing those items from the list. The activity loads its list off the main thread, so the
 * tests poll with VideoFixture.waitFor before tapping. Select-all fills selectedVideos, which the
 * restore and delete buttons then act on. The @After hook drains the IO executor so that results
 * posted late by one test do not reach the next.
 */
package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.database.TaskHolder;
import app.media.query.HiddenMediaQuery;
import app.support.AppHelper;
import app.task.AdSignalManager;
import audio.mp3.music.player.R;
import com.google.android.gms.internal.play_billing.l1_2;
import media.MediaItem;
import media.VideoSet;

/** Videos removed from the library are listed for recovery and come back when restored, or leave the list when deleted from the device. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRecoverVideoTest {
    /**
     * Each test gets its own root folder, so file paths never collide between tests and the files
     * are removed afterwards.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Resetting before each test keeps state stored by an earlier test out of this one.
        VideoFixture.fresh();
    }

    /** Lets the IO pool finish the list loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        VideoFixture.waitForPools(AppHelper.getIoExecutor());
    }

    @Test
    public void removedVideosAreListedAndRestored() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "a/one.mp4"), new File(root, "a/two.mp4"));
        // Both files are stored first, so this list holds two items; subList(0, 1) then passes
        // only the first one on for removal.
        List<MediaItem> all = l1_2.B(1, new VideoSet(-1), true);
        TaskHolder.getInstance().runInTransaction(new AdSignalManager(all.subList(0, 1), false)); // removed from the list
        assertEquals(1, l1_2.B(1, new VideoSet(-1), true).size());

        ActivityRecoverVideo activity = Robolectric.buildActivity(ActivityRecoverVideo.class).setup().get();
        // The screen loads on the IO pool, so the test polls until exactly the one removed video
        // is shown before selecting it.
        VideoFixture.waitFor(() -> activity.videos != null && activity.videos.size() == 1);
        activity.findViewById(R.id.menu_select_all).performClick();
        assertEquals(1, activity.selectedVideos.size());
        activity.findViewById(R.id.btn_restore).performClick();
        // Restoring empties the recovery list and puts the video back, so the count read below is
        // two again.
        VideoFixture.waitFor(() -> activity.videos.isEmpty());
        assertEquals(2, l1_2.B(1, new VideoSet(-1), true).size());
    }

    @Test
    public void theBackArrowClosesTheScreen() {
        ActivityRecoverVideo activity = Robolectric.buildActivity(ActivityRecoverVideo.class).setup().get();
        VideoFixture.tapBack(activity.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aVideoDeletedFromTheDeviceLeavesTheList() throws Exception {
        File root = dir.getRoot();
        File one = new File(root, "a/one.mp4");
        VideoFixture.store(one, new File(root, "a/two.mp4"));
        List<MediaItem> all = l1_2.B(1, new VideoSet(-1), true);
        // removeIf keeps only one.mp4 in the list, so only that file is removed and two.mp4 stays
        // in the library.
        all.removeIf(item -> !one.getPath().equals(item.path));
        TaskHolder.getInstance().runInTransaction(new AdSignalManager(all, false)); // removed from the list

        ActivityRecoverVideo activity = Robolectric.buildActivity(ActivityRecoverVideo.class).setup().get();
        VideoFixture.waitFor(() -> activity.videos != null && activity.videos.size() == 1);
        activity.findViewById(R.id.menu_select_all).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the tap debounce
        activity.findViewById(R.id.btn_delete).performClick();
        // Delete asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();

        // Deleting from the device removes the file itself, not just the recovery entry, so the
        // test waits for both.
        VideoFixture.waitFor(() -> !one.exists() && activity.videos.isEmpty());
        // No entry is left in the HiddenMediaQuery result, and two.mp4 is still the single item in
        // the other list.
        assertEquals(0, ((List<?>) TaskHolder.getInstance().runInTransaction(new HiddenMediaQuery()).a).size());
        assertEquals(1, l1_2.B(1, new VideoSet(-1), true).size());
        assertTrue(activity.selectedVideos.isEmpty()); // the selection goes with the deleted videos
        // With the selection gone the toolbar title is back to the screen's base string.
        assertEquals(activity.getString(R.string.video_setting_manage_delete_video), activity.toolbar.getTitle().toString());
    }
}
