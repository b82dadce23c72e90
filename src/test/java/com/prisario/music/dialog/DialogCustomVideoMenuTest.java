/*
 * Drives a video folder screen through the more menu of its single video. setUp stores one video
 * file with MediaStore id 40 and opens the main video screen. It taps that screen's only folder
 * row, builds the folder screen from the intent the tap started, and waits until that list holds a
 * header and the video. Each test then calls pick, which lays out the list, opens the row's menu,
 * checks the entry is offered and selects it. The test then checks the started intent, the files
 * on disk, toasts or the sheet that opens. After every test, settle waits for the IO pool so that
 * no list load carries over.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.base.IntPair;
import audio.mp3.music.player.R;
import app.playback.PlayerManager;
import app.support.AppHelper;
import com.prisario.video.activity.FolderVideoActivity;
import com.prisario.video.activity.VideoCutActivity;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;
import com.prisario.video.activity.VideoPlayActivity;
import com.prisario.video.activity.fragment.FragmentVideo;
import com.prisario.video.bottomDialog.BottomDialogVideoInfo;
import com.prisario.video.bottomDialog.BottomVideoDialogCommen;
import media.MediaItem;

/** The more menu of a video in its folder: play, cut, share, rename, details and delete. */
@RunWith(RobolectricTestRunner.class)
public class DialogCustomVideoMenuTest {
    /**
     * Every test checks against this path: rename expects a sibling file, delete expects the file
     * to be gone, and share expects the URI path to end with /Movies/trip.mp4.
     */
    private final File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
    private ActivityController<FolderVideoActivity> folderScreen;
    private FolderVideoActivity folder;
    private RecyclerView videos;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        ShadowEnvironment.setIsExternalStorageLegacy(true); // full file access: files change in place
        VideoFixture.store(40, video); // row 1, MediaStore id 40
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView folders = main.findViewById(R.id.recyclerview);
        // The folder list fills in asynchronously, so the test waits for exactly one row; only
        // then does position 0 in the tap below surely hold the stored video's folder.
        VideoFixture.waitFor(() -> folders.getAdapter().getItemCount() == 1);
        // A RecyclerView that has not been measured and laid out has no view holders, so
        // findViewHolderForAdapterPosition would return null.
        layout(folders);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The folder screen is built from the very intent the folder tap started, so it gets
        // whatever extras that tap put into it.
        folderScreen = Robolectric.buildActivity(FolderVideoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        folder = folderScreen.get();
        videos = folder.findViewById(R.id.video_recyclerview);
        // The adapter is checked for null first because it may not be set until the first load
        // finishes.
        VideoFixture.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 2); // header and the video
    }

    /** Lets the IO pool finish the list loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        VideoFixture.waitForPools(AppHelper.getIoExecutor());
    }

    /**
     * Measures with zero specs and lays the list out at 480 by 1600 px so that it creates holders
     * for its visible rows. It is called again before each tap because the rows may have changed
     * since the last layout.
     */
    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
    }

    /**
     * Idles the main looper so pending fragment transactions commit. It then returns the first
     * fragment of the given type in the folder screen's manager, or null if there is none.
     */
    private <T extends Fragment> T find(Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : folder.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    /** Opens the video's menu from its row, as a user taps after a pause, and picks an entry it offers. */
    private void pick(int title) {
        layout(videos);
        // Lets one second of main-looper time pass before the tap, as the method's comment
        // describes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Adapter position 1 is the video, because position 0 is the header.
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_more).performClick();
        DialogCustomVideoMenu menu = find(DialogCustomVideoMenu.class);
        // The IntPair's x holds the entry's title id; the check fails if the menu does not offer
        // this entry.
        assertTrue(menu.getMenuItems().stream().anyMatch(item -> ((IntPair) item).x == title));
        // The selection is made by calling the menu directly with a new pair carrying the same
        // title id, not by tapping a row of the menu.
        menu.onMenuItemSelected(IntPair.of(title, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first item of a copy of FragmentVideo's adapter items; since only one video is
     * stored, index 0 is that video.
     */
    private MediaItem listed() {
        return (MediaItem) find(FragmentVideo.class).adapter.copyAllItems().get(0);
    }

    @Test
    public void shareSendsTheVideoThroughTheFileProvider() {
        pick(R.string.video_share);
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // read only once.
        Intent send = shadowOf(folder).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(folder.getString(R.string.file_provider_name), uri.getAuthority());
        // The URI path is passed as the failure message so a mismatch shows the actual path.
        assertTrue(uri.getPath(), uri.getPath().endsWith("/Movies/trip.mp4"));
        // The share intent must grant read access on the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void renameMovesTheFileAndTheListShowsTheNewName() throws Exception {
        pick(R.string.video_rename);
        EditText name = ShadowDialog.getLatestDialog().findViewById(R.id.video_rename_edit);
        // The edit box is prefilled with the file name without its ".mp4" extension.
        assertEquals("trip", name.getText().toString());
        name.setText("holiday");
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        File renamed = new File(video.getParentFile(), "holiday.mp4");
        // The rename finishes off the main thread, so the test polls until the new file exists and
        // the old one is gone; with legacy storage this is a move of the file in place.
        VideoFixture.waitFor(() -> renamed.exists() && !video.exists());
        // The list refreshes separately from the file move, so the test waits a second time for
        // the row's title.
        VideoFixture.waitFor(() -> "holiday".equals(listed().title));
        assertEquals(renamed.getPath(), listed().path);
        assertEquals(folder.getString(R.string.rename_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renameToTheSameNameClosesAsDone() {
        pick(R.string.video_rename);
        // Pressing the positive button without editing keeps the name "trip". This expects the
        // video_rename_success toast, a different string from the rename_success one above, a
        // closed dialog and the file still in place.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(folder.getString(R.string.video_rename_success), ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(video.exists());
    }

    @Test
    public void detailsShowTheVideoAndDeleteRemovesIt() throws Exception {
        pick(R.string.video_video_info);
        BottomDialogVideoInfo info = find(BottomDialogVideoInfo.class);
        assertEquals("trip", ((TextView) info.getView().findViewById(R.id.tv_video_info_name)).getText().toString());
        assertEquals(video.getPath(), ((TextView) info.getView().findViewById(R.id.tv_video_info_path)).getText().toString());
        assertEquals("01:01", ((TextView) info.getView().findViewById(R.id.tv_video_info_duration)).getText().toString());
        // Closing the details sheet comes before the second pick, which opens the menu again on
        // the same row.
        info.getView().findViewById(R.id.confirm).performClick();

        pick(R.string.delete);
        BottomVideoDialogCommen confirm = find(BottomVideoDialogCommen.class);
        confirm.getView().findViewById(R.id.dialog_button_ok).performClick();
        VideoFixture.waitFor(() -> !video.exists());
        // After the only video is deleted, the adapter reports zero items, with no header row
        // left.
        VideoFixture.waitFor(() -> videos.getAdapter().getItemCount() == 0);
        assertFalse(video.exists());
    }

    @Test
    public void playAndCutOpenTheirScreensOnTheVideo() {
        pick(R.string.video_play_2);
        Intent play = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        // Besides starting the play screen, the play entry makes the video's path the
        // PlayerManager's current track.
        assertEquals(video.getPath(), PlayerManager.getInstance().getCurrentTrack().path);

        pick(R.string.video_cut_video);
        Intent cut = shadowOf(folder).getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        // The cut screen receives the video as a MediaItem parcelable under the extra "video".
        assertEquals(video.getPath(), ((MediaItem) cut.getParcelableExtra("video")).path);
    }

    @Test
    public void playFromTheMenuRebuiltAfterATurnPlaysTheVideo() {
        layout(videos);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        videos.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.image_more).performClick();
        // recreate destroys and rebuilds the activity, and the menu fragment comes back with it.
        // folder must be re-read afterwards, or find would search the destroyed activity's
        // fragment manager.
        folderScreen.recreate(); // the screen turns with the menu open
        folder = folderScreen.get();
        // The selection goes to the restored menu instance, so the check is that it still knows
        // its video after the rebuild.
        find(DialogCustomVideoMenu.class).onMenuItemSelected(IntPair.of(R.string.video_play_2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(video.getPath(), PlayerManager.getInstance().getCurrentTrack().path);
    }
    /** The details of a video the program can't read by its path come from the video's MediaStore entry (the row's own id was asked for, so another video's or none),
     *  and show its video stream though it has no sound (the audio row's id was the video row's, so the missing audio hid both). */
    @Test
    public void detailsOfAnUnreadableVideoComeFromItsMediaStoreEntry() {
        // The content URI of MediaStore video id 40, the same id stored in setUp.
        android.net.Uri entry = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 40);
        android.media.MediaFormat track = android.media.MediaFormat.createVideoFormat("video/avc", 1280, 720);
        track.setInteger(android.media.MediaFormat.KEY_FRAME_RATE, 30);
        // The shadow extractor and retriever are keyed by a data source built from the content
        // URI. Only a read through the MediaStore entry finds this 1280x720 track and the bitrate.
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(org.robolectric.shadows.util.DataSource.toDataSource(folder, entry), track, new byte[0]);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(org.robolectric.shadows.util.DataSource.toDataSource(folder, entry), android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        // Deleting the file makes the path unreadable, so the details have to come from the entry.
        assertTrue(video.delete());
        pick(R.string.video_video_info);
        TextView stream = find(BottomDialogVideoInfo.class).getView().findViewById(R.id.tv_video_info_stream1);
        assertTrue(stream.isShown());
        assertTrue(stream.getText().toString(), stream.getText().toString().contains("1280x720"));
    }

    /** The details of a video whose sound track comes before its picture track show both streams. */
    @Test
    public void detailsShowBothStreamsWhenTheSoundTrackComesFirst() {
        // The data source is keyed by the file path here, because the file still exists.
        org.robolectric.shadows.util.DataSource source = org.robolectric.shadows.util.DataSource.toDataSource(video.getPath());
        android.media.MediaFormat sound = android.media.MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
        sound.setInteger(android.media.MediaFormat.KEY_BIT_RATE, 128000);
        android.media.MediaFormat picture = android.media.MediaFormat.createVideoFormat("video/avc", 1280, 720);
        picture.setInteger(android.media.MediaFormat.KEY_FRAME_RATE, 30);
        // The sound track is added first, so it takes track index 0 and the picture track index 1.
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(source, sound, new byte[0]);
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(source, picture, new byte[0]);
        // The total bitrate is 2128000; the expected video stream shows 2000kb/s, which is 2128000
        // minus the sound track's 128000, divided by 1000.
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE, "2128000");
        pick(R.string.video_video_info);
        BottomDialogVideoInfo info = find(BottomDialogVideoInfo.class);
        // The expected strings show video/avc as h264 and audio/mp4a-latm as aac, each line in the
        // form kind, codec, rate and its own fields.
        assertEquals("VIDEO,h264,2000kb/s,1280x720,30fps", ((TextView) info.getView().findViewById(R.id.tv_video_info_stream1)).getText().toString());
        assertEquals("AUDIO,aac,128kb/s,44100Hz", ((TextView) info.getView().findViewById(R.id.tv_video_info_stream2)).getText().toString());
    }
}
