package app.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import com.bumptech.glide.request.Request;
import com.google.android.gms.internal.play_billing.l1_2;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import app.color.MusicPreferences;
import app.playback.PlayerManager;
import app.dialog3.DeleteConfirmDialog;
import app.dialog3.VideoInfoDialog;
import app.hidevideo.HideVideoHelper;
import app.playback.PlayerManager;
import app.ui.base.ListDialogBase.DialogItem;
import app.util4.FeatureUtil;
import app.video.files.VideoFileManager;
import app.video.files.VideoPreferences;
import app.video.list.VideoFolderFragment;
import app.video.list.VideoListFragment;
import app.video.ui.VideoSettings;
import audio.mp3.music.player.R;
import com.prisario.music.activity.MainActivity;
import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.video.activity.VideoCutActivity;
import com.prisario.video.activity.VideoFixture;
import media.VideoSet;

/** The more menu of a video in the main screen's video list: rename, cut, details, delete and hide (a hidden video played from the private list touches no other video); and of a folder: its cover and rename. */
@RunWith(RobolectricTestRunner.class)
public class VideoMenuDialogTest {
    private final File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
    private ActivityController<MainActivity> mainScreen;
    private MainActivity main;
    private RecyclerView videos;

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
        for (Class<?> older : new Class<?>[]{MusicPreferences.class, Class.forName("app.media.DBManager")}) { // the older stores keep an earlier test's files
            java.lang.reflect.Field cached = older.getDeclaredField("instance");
            cached.setAccessible(true);
            cached.set(null, null);
        }
        java.lang.reflect.Field lastClick = FeatureUtil.class.getDeclaredField("lastClickTime"); // the older tap debounce starts afresh with this test's clock
        lastClick.setAccessible(true);
        lastClick.set(null, 0L);
        ShadowEnvironment.setIsExternalStorageLegacy(true); // full file access: files change in place
        // both hidden lists take their folder from the first test that loads them: load them together, one folder as in the app
        assertTrue(HideVideoHelper.HIDE_DIR.equals(VideoFileManager.hideDirPath));
        VideoFixture.store(40, video); // row 1, MediaStore id 40
        MusicPreferences.getInstance().setMainTabIndex(2); // the video tab
        VideoPreferences.getInstance().setVideoViewType(4); // as a list of videos
        openVideoList();
    }

    /** Lets this test's file tasks, list loads and the player's worker finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        VideoFixture.waitForPools(ReflectionHelpers.getField(app.media2.PaletteBuilder.getInstance(), "executor"), ReflectionHelpers.getField(media.ImageLoader.getInstance(), "executor"),
                app.support.AppHelper.getIoExecutor(), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                (ThreadPoolExecutor) ((app.thread.TaskExecutor) PlayerManager.getInstance().playerController.executor).target);
    }

    /** Opens the main screen on its video tab and waits for the list. */
    private void openVideoList() throws Exception {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        VideoListFragment list = find(main.getCurrentFragment().getChildFragmentManager(), VideoListFragment.class);
        videos = list.getView().findViewById(R.id.video_recyclerview);
        VideoFixture.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() >= 1);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** Taps the video row's more button, which opens its menu. */
    private void openMenu() {
        videos.measure(0, 0);
        videos.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < videos.getAdapter().getItemCount(); i++) {
            android.view.View more = videos.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image_more);
            if (more != null) more.performClick();
        }
    }

    private void pick(int title) {
        openMenu();
        VideoMenuDialog menu = find(main.getSupportFragmentManager(), VideoMenuDialog.class);
        assertTrue(menu.createItems().stream().anyMatch(item -> ((DialogItem) item).getTitle() == title));
        menu.onItemClick(DialogItem.create(title, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the list shows for the video, read from its row. */
    private String listedName() {
        videos.measure(0, 0);
        videos.layout(0, 0, 480, 1600);
        for (int i = 0; i < videos.getAdapter().getItemCount(); i++) {
            TextView name = videos.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_video_name);
            if (name != null) return name.getText().toString();
        }
        return null;
    }

    /** Picks rename from the video's menu, checks the name the dialog offers, and renames to name. */
    private void renameTo(String shown, String name) {
        pick(R.string.video_rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.video_rename_edit);
        assertEquals(shown, field.getText().toString());
        field.setText(name);
        dialog.findViewById(R.id.common_dialog_positive).performClick();
    }

    @Test
    public void renameMovesTheFileAndTheListShowsTheNewName() throws Exception {
        renameTo("trip", "holiday");
        File renamed = new File(video.getParentFile(), "holiday.mp4");
        VideoFixture.waitFor(() -> renamed.exists() && !video.exists());
        VideoFixture.waitFor(() -> "holiday".equals(listedName()));
        assertEquals(main.getString(R.string.rename_success), ShadowToast.getTextOfLatestToast());
    }

    /** In Turkish, where "I" lower-cases to a dotless "ı", a video named in capitals such as CLIP.AVI, renamed, ends in ".avi" (".avı" is no video's). */
    @Test
    public void aVideoNamedInCapitalsRenamedInTurkishEndsInAvi() throws Exception {
        File clip = new File(video.getParentFile(), "CLIP.AVI");
        VideoFixture.store(clip);
        VideoSettings.getInstance().setSortReverse(true); // the video stored last comes first, where pick opens the menu
        openVideoList();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            renameTo("CLIP", "holiday");
        } finally {
            Locale.setDefault(locale);
        }
        File renamed = new File(video.getParentFile(), "holiday.avi");
        VideoFixture.waitFor(() -> renamed.exists() && !clip.exists());
    }

    @Test
    public void playFromTheMenuRebuiltAfterATurnPlaysTheVideo() {
        openMenu();
        mainScreen.recreate(); // the screen turns with the menu open
        main = mainScreen.get();
        find(main.getSupportFragmentManager(), VideoMenuDialog.class).onItemClick(DialogItem.create(R.string.video_play_2, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(video.getPath(), PlayerManager.getInstance().getCurrentTrack().path);
    }

    @Test
    public void cutOpensTheCutterAndDetailsAndDeleteActOnTheVideo() throws Exception {
        pick(R.string.video_cut_video);
        Intent cut = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoCutActivity.class.getName(), cut.getComponent().getClassName());
        assertEquals(video.getPath(), ((MediaItem) cut.getParcelableExtra("video")).path);

        pick(R.string.video_video_info);
        VideoInfoDialog info = find(main.getSupportFragmentManager(), VideoInfoDialog.class);
        assertEquals(video.getPath(), ((TextView) info.getView().findViewById(R.id.tv_video_info_path)).getText().toString());
        assertEquals("01:01", ((TextView) info.getView().findViewById(R.id.tv_video_info_duration)).getText().toString()); // 61 s
        assertEquals("100 KB", ((TextView) info.getView().findViewById(R.id.tv_video_info_size)).getText().toString());
        info.dismiss();

        pick(R.string.delete);
        find(main.getSupportFragmentManager(), DeleteConfirmDialog.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        VideoFixture.waitFor(() -> !video.exists());
        VideoFixture.waitFor(() -> listedName() == null);
    }

    /** The details of a video the program can't read by its path come from the video's MediaStore entry (the row's own id was asked for, so another video's or none),
     *  and show its video stream though it has no sound (the audio row's id was the video row's, so the missing audio hid both). */
    @Test
    public void detailsOfAnUnreadableVideoComeFromItsMediaStoreEntry() {
        android.net.Uri entry = android.content.ContentUris.withAppendedId(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 40);
        android.media.MediaFormat track = android.media.MediaFormat.createVideoFormat("video/avc", 1280, 720);
        track.setInteger(android.media.MediaFormat.KEY_FRAME_RATE, 30);
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(DataSource.toDataSource(main, entry), track, new byte[0]);
        org.robolectric.shadows.ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(main, entry), android.media.MediaMetadataRetriever.METADATA_KEY_BITRATE, "2000000");
        assertTrue(video.delete());
        pick(R.string.video_video_info);
        TextView stream = find(main.getSupportFragmentManager(), VideoInfoDialog.class).getView().findViewById(R.id.tv_video_info_stream1);
        assertTrue(stream.isShown());
        assertTrue(stream.getText().toString(), stream.getText().toString().contains("2000kb/s,1280x720,30fps"));
    }

    @Test
    public void hideMovesTheVideoIntoThePrivateList() throws Exception {
        VideoPreferences.getInstance().setSafeNumberPassword("2580"); // a lock set up before
        VideoPreferences.getInstance().setSecurityQuestion("colour");
        VideoPreferences.getInstance().setSecurityAnswer("blue");
        pick(R.string.video_hide_video);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        VideoFixture.waitFor(() -> !video.exists() && VideoFileManager.loadHiddenVideos().size() == 1);
        VideoFixture.waitFor(() -> listedName() == null);
        assertTrue(new File(VideoFileManager.loadHiddenVideos().get(0).getPath()).exists());
    }

    /** Opens the menu of the first folder on the tab shown as folders. */
    private MediaSetMenuDialog folderMenu() throws Exception {
        VideoPreferences.getInstance().setVideoViewType(1); // the tab as folders
        MainActivity folders = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = find(folders.getCurrentFragment().getChildFragmentManager(), VideoFolderFragment.class).getView().findViewById(R.id.recyclerview);
        VideoFixture.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 1);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_folder_item_more).performClick();
        return find(folders.getSupportFragmentManager(), MediaSetMenuDialog.class);
    }

    @Test
    public void folderMenuRenameMovesTheFolderUnderTheTypedName() throws Exception {
        folderMenu().onItemClick(DialogItem.create(R.string.video_rename, 0));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.create_folder_et);
        assertEquals("Movies", name.getText().toString());
        name.setText("Trips");
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        File moved = new File(video.getParentFile().getParentFile(), "Trips/trip.mp4");
        VideoFixture.waitFor(() -> moved.exists() && !video.exists());
    }

    /** Play from the folder menu names the queue after the folder, not after its first video's file. */
    @Test
    public void folderMenuPlayNamesTheQueueAfterTheFolder() throws Exception {
        folderMenu().onItemClick(DialogItem.create(R.string.video_play_2, 0));
        VideoFixture.waitForPools((ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor()); // the folder's videos are read on an IO thread, then played
        assertEquals("Movies", PlayerManager.getInstance().queryText);
    }

    /** The folder menu's header shows the folder's cover, the picture of the video that stands for it. */
    @Test
    public void folderMenuShowsTheFolderCover() throws Exception {
        try (FileOutputStream out = new FileOutputStream(video)) { // a picture the decoder reads
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView cover = folderMenu().getDialog().findViewById(R.id.bottom_image);
        VideoFixture.waitFor(() -> ((Request) cover.getTag(R.id.glide_custom_view_target_tag)).isComplete());
    }

    /** A video hidden here and played from the private list leaves the other videos' rows alone (its entry keeps its own row's id, not its MediaStore id, which may be another video's row id). */
    @Test
    public void aHiddenVideoPlayedFromThePrivateListLeavesOtherVideosAlone() throws Exception {
        File beach = new File(Environment.getExternalStorageDirectory(), "Movies/beach.mp4");
        VideoFixture.store(1, beach); // MediaStore id 1, the row id of trip
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        videos = find(main.getCurrentFragment().getChildFragmentManager(), VideoListFragment.class).getView().findViewById(R.id.video_recyclerview);
        VideoFixture.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() >= 2);
        VideoPreferences.getInstance().setSafeNumberPassword("2580"); // a lock set up before
        VideoPreferences.getInstance().setSecurityQuestion("colour");
        VideoPreferences.getInstance().setSecurityAnswer("blue");
        videos.measure(0, 0);
        videos.layout(0, 0, 480, 1600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        for (int i = 0; i < videos.getAdapter().getItemCount(); i++) {
            android.view.View row = videos.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.tv_video_name);
            if (name != null && "beach".equals(name.getText().toString())) row.findViewById(R.id.image_more).performClick();
        }
        find(main.getSupportFragmentManager(), VideoMenuDialog.class).onItemClick(DialogItem.create(R.string.video_hide_video, 0));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        VideoFixture.waitFor(() -> !beach.exists());

        // played as the private list plays it
        List<media.MediaItem> hidden = HideVideoHelper.loadHiddenVideos();
        media.MediaItem item = hidden.stream().filter(video -> "beach".equals(video.title)).findFirst().get();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.path), new ShadowMediaPlayer.MediaInfo(61000, 0));
        PlayerManager.getInstance().playListAt(hidden, item, 1);
        VideoFixture.waitFor(() -> PlayerManager.getInstance().playerController.isPlaying());
        media.MediaItem trip = (media.MediaItem) l1_2.B(1, new VideoSet(-1), false).get(0);
        assertEquals("trip", trip.title);
        assertEquals(0, trip.playTime);
    }
}
