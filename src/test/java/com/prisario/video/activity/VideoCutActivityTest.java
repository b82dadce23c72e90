package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import app.support.AppHelper;
import app.thread.TaskExecutor;
import com.prisario.mediaplayer.view.VideoCutRangeView;
import audio.mp3.music.player.R;
import media.MediaItem;

/** The cut screen turns the dragged range into start and end times and offers to save that part. */
@RunWith(RobolectricTestRunner.class)
public class VideoCutActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void theDraggedRangeSetsTheCutAndSaveAsksHowToStoreIt() throws Exception {
        MediaItem video = VideoFixture.store(new File(dir.getRoot(), "Movies/trip.mp4")).get(0);
        video.duration = 60000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class).putExtra("video", video);
        VideoCutActivity activity = Robolectric.buildActivity(VideoCutActivity.class, intent).setup().get();

        VideoCutRangeView range = activity.rangeView;
        range.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        range.layout(0, 0, 1000, 64);
        range.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(1000, 64, android.graphics.Bitmap.Config.ARGB_8888)));
        // while the thumbnails load, the range view draws its loading marks across the middle of the track
        assertTrue("loading marks drawn", range.centerHandle != null && !range.centerHandle.getBounds().isEmpty()
                && range.centerHandle.getBounds().centerY() == range.rangeRect.centerY());

        // the thumbnails are in and the player ready, as the screen's loaders report
        activity.onBitmapReady(android.graphics.Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888), 0);
        range.setEnabled(true);
        // a finger 6 px in from each handle's outer edge drags it a quarter in from its end
        drag(range, range.leftHandleRect.left + 6, range.rangeRect.left + 0.25f * range.rangeRect.width());
        drag(range, range.rightHandleRect.right - 6, range.rangeRect.left + 0.75f * range.rangeRect.width());
        assertEquals(15000, activity.cutPlayer.position);
        assertEquals(45000, activity.cutPlayer.rate);
        assertEquals(AppHelper.formatDuration(15000), activity.startTimeText.getText().toString());
        assertEquals(AppHelper.formatDuration(45000), activity.endTimeText.getText().toString());
        assertEquals(activity.getString(R.string.video_cut_video_select_time, AppHelper.formatDuration(30000)),
                activity.selectTimeText.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the tap
        activity.saveButton.performClick();
        VideoFixture.waitFor(() -> dialog(activity, "BottomDialogVideoCut") != null);
        // saving under the offered name shows the cut's progress bar, with its track
        dialog(activity, "BottomDialogVideoCut").getView().findViewById(R.id.delete_confirm).performClick();
        VideoFixture.waitFor(() -> activity.cutProgressDialog != null && activity.cutProgressDialog.progressBar != null);
        assertTrue("progress track", activity.cutProgressDialog.progressBar.getProgressDrawable() != null);
        settle(activity);
    }

    @Test
    public void theCutDialogsStillActOnceTheScreenIsTurned() throws Exception {
        ShadowEnvironment.setIsExternalStorageLegacy(true); // the cut is written as a file
        MediaItem video = VideoFixture.store(new File(dir.getRoot(), "Movies/trip.mp4")).get(0);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.path), MediaFormat.createVideoFormat("video/avc", 320, 240), new byte[4096]);
        ActivityController<VideoCutActivity> controller = openNameDialog(video);

        // the screen turns with the name dialog open; the rebuilt dialog's save still cuts
        controller.recreate();
        dialog(controller.get(), "BottomDialogVideoCut").getView().findViewById(R.id.delete_confirm).performClick();
        VideoFixture.waitFor(() -> dialog(controller.get(), "BottomDialogCutShare") != null);

        // and turns again with the done sheet open; the rebuilt sheet's OK still leaves the cut screen
        controller.recreate();
        dialog(controller.get(), "BottomDialogCutShare").getView().findViewById(R.id.delete_confirm).performClick();
        assertTrue(controller.get().isFinishing());
        settle(controller.get());
    }

    @Test
    public void aCutProgressRebuiltAfterATurnCloses() throws Exception {
        MediaItem video = VideoFixture.store(new File(dir.getRoot(), "Movies/trip.mp4")).get(0);
        ActivityController<VideoCutActivity> controller = openNameDialog(video);
        dialog(controller.get(), "BottomDialogVideoCut").getView().findViewById(R.id.delete_confirm).performClick();

        // the screen turns while the cut runs; closing, it cancels the cut, and the rebuilt progress does not stay
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog(controller.get(), "DialogCutProgress") == null);
        settle(controller.get());
    }

    /** The media store: hands out one new row, whose file is in a folder that is not there, until the row is deleted. */
    public static class Media extends ContentProvider {
        static File rowFile;
        static Uri row;

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 0; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            row = ContentUris.withAppendedId(uri, 1);
            return row;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(rowFile, ParcelFileDescriptor.parseMode(mode));
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            row = null;
            return 1;
        }
    }

    /** A cut that cannot be written through the media store leaves no video entry behind. */
    @Test
    public void aCutThatFailsLeavesNoVideoInTheMediaStore() throws Exception {
        Media.rowFile = new File(dir.getRoot(), "gone/Cut_trip.mp4");
        Robolectric.setupContentProvider(Media.class, "media");
        MediaItem video = VideoFixture.store(new File(dir.getRoot(), "Movies/trip.mp4")).get(0);
        ActivityController<VideoCutActivity> controller = openNameDialog(video);
        dialog(controller.get(), "BottomDialogVideoCut").getView().findViewById(R.id.delete_confirm).performClick();
        VideoFixture.waitFor(() -> controller.get().isFinishing());
        assertEquals(controller.get().getString(R.string.video_cut_error), ShadowToast.getTextOfLatestToast());
        assertNull("the new row is deleted", Media.row);
        settle(controller.get());
    }

    /** Opens the cut screen on the minute-long video and taps save, which offers the cut's name. */
    private static ActivityController<VideoCutActivity> openNameDialog(MediaItem video) throws Exception {
        video.duration = 60000;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoCutActivity.class).putExtra("video", video);
        ActivityController<VideoCutActivity> controller = Robolectric.buildActivity(VideoCutActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // a pause before the tap
        controller.get().saveButton.performClick();
        VideoFixture.waitFor(() -> dialog(controller.get(), "BottomDialogVideoCut") != null);
        return controller;
    }

    /** Waits until the screen's frame strip and player have done their loads, which post back to the screen, so that none is left for the next test. */
    private static void settle(VideoCutActivity screen) throws InterruptedException {
        VideoFixture.waitForPools((ThreadPoolExecutor) ((TaskExecutor) screen.playerController.viewPager).target, (ThreadPoolExecutor) screen.cutPlayer.executor.target);
    }

    private static androidx.fragment.app.Fragment dialog(VideoCutActivity activity, String name) {
        return activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getClass().getSimpleName().equals(name)).findFirst().orElse(null);
    }

    private static void drag(View view, float fromX, float toX) {
        for (float[] step : new float[][]{{MotionEvent.ACTION_DOWN, fromX}, {MotionEvent.ACTION_MOVE, toX}, {MotionEvent.ACTION_UP, toX}}) {
            MotionEvent event = MotionEvent.obtain(0, 0, (int) step[0], step[1], 32, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
