package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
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
import org.robolectric.RuntimeEnvironment;

import app.artwork.ArtworkDrawable;
import app.database.TaskHolder;
import app.dispatch.Dispatcher;
import app.mediautil.MediaUtils;
import app.player2.AppSettings;
import app.support.AppHelper;
import audio.mp3.music.player.R;
import com.google.android.gms.internal.play_billing.l1_2;
import com.prisario.video.activity.fragment.FragmentVideo;
import media.MediaItem;
import media.VideoSet;

/** A folder row of the video library opens that folder's videos. */
@RunWith(RobolectricTestRunner.class)
public class FolderVideoActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    /** Lets the IO pool finish the list loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        VideoFixture.waitForPools(AppHelper.getIoExecutor());
    }

    @Test
    public void aFolderRowOpensTheVideosOfThatFolder() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"), new File(root, "Clips/three.mp4"));
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        RecyclerView folders = main.findViewById(R.id.recyclerview);
        VideoFixture.waitFor(() -> folders.getAdapter().getItemCount() == 2);
        folders.measure(0, 0);
        folders.layout(0, 0, 480, 1600);
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(FolderVideoActivity.class.getName(), open.getComponent().getClassName());
        VideoSet set = open.getParcelableExtra("videoSet");
        int expected = new File(set.path).getName().equals("Movies") ? 2 : 1;
        FolderVideoActivity folder = Robolectric.buildActivity(FolderVideoActivity.class, open).setup().get();
        RecyclerView videos = folder.findViewById(R.id.video_recyclerview);
        VideoFixture.waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() == 1 + expected); // a header row above the videos
    }

    /** A folder's videos come in the order the video sort dialog stores, its reverse included. */
    @Test
    public void aFolderListsItsVideosInTheStoredSortOrderReversed() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"));
        AppSettings.getInstance().preferences.edit().putString("pref_video_sort_style", "video_name").putBoolean("pref_video_sort_reverse", true).apply();
        FragmentVideo videos = (FragmentVideo) openMovies(root).getSupportFragmentManager().findFragmentByTag("FragmentVideo");
        assertEquals("two", ((MediaItem) videos.adapter.items.get(0)).title); // name, Z to A
    }

    /** Opens the Movies folder screen and waits for its two videos. */
    private FolderVideoActivity openMovies(File root) throws Exception {
        Intent open = new Intent().putExtra("videoSet", new VideoSet(-6, new File(root, "Movies").getPath()));
        FolderVideoActivity folder = Robolectric.buildActivity(FolderVideoActivity.class, open).setup().get();
        FragmentVideo videos = (FragmentVideo) folder.getSupportFragmentManager().findFragmentByTag("FragmentVideo");
        VideoFixture.waitFor(() -> videos.adapter.items != null && videos.adapter.items.size() == 2);
        return folder;
    }

    /** A video tapped in a folder plays that folder's videos, and the player stores them as the video queue. */
    @Test
    public void aTappedVideosFolderIsStoredAsTheVideoQueue() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"));
        RecyclerView rows = openMovies(root).findViewById(R.id.video_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the queue saver runs 1.5 s after the change
        VideoFixture.waitFor(() -> l1_2.B(1, new VideoSet(-9), false).size() == 2);
        List stored = l1_2.B(1, new VideoSet(-9), false);
        List queue = (List) app.playback.PlayerManager.getInstance().currentQueue.a;
        assertEquals(((MediaItem) queue.get(0)).path, ((MediaItem) stored.get(0)).path);
        assertEquals(((MediaItem) queue.get(1)).path, ((MediaItem) stored.get(1)).path);
    }

    /** A video row shows the frame the media store holds for its video, found by the video's MediaStore id (not its row in the video table), and its watch-progress bar has its track;
     *  a video of seven hours watched to six and a half shows 92% on its row's bar (the played time times 100 once overflowed an int past about six hours). */
    @Test
    public void aVideoRowShowsTheFrameOfItsVideo() throws Exception {
        File root = dir.getRoot();
        List<MediaItem> stored = VideoFixture.store(501, new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"));
        stored.get(0).duration = 7 * 3600000;
        stored.get(0).startTime = 23400000;
        TaskHolder.getInstance().runInTransaction(new Dispatcher(15, (Object) stored));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (int storeId : new int[]{501, 502}) {
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                    ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, storeId), () -> new ByteArrayInputStream(png.toByteArray()));
        }
        FolderVideoActivity folder = openMovies(root);
        RecyclerView rows = folder.findViewById(R.id.video_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        FragmentVideo videos = (FragmentVideo) folder.getSupportFragmentManager().findFragmentByTag("FragmentVideo");
        int row = ((MediaItem) videos.adapter.items.get(0)).startTime > 0 ? 1 : 2; // a header row above the videos
        assertEquals(92, ((com.prisario.music.view.SeekBar) rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.progressbar)).getProgress());
        for (int i = 1; i <= 2; i++) {
            ImageView frame = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.image_video_frame);
            Object placeholder = ArtworkDrawable.drawableCache.get(MediaUtils.getDefaultAlbumIcon(false)); // also shown on a failed load
            VideoFixture.waitFor(() -> frame.getDrawable() instanceof BitmapDrawable && frame.getDrawable() != placeholder);
            com.prisario.music.view.SeekBar watched = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.progressbar);
            assertTrue("progress track", watched.getProgressDrawable() != null);
        }
    }

    /** With the mark-last-media setting, only the playing video's name is in the accent colour once the list reloads after another video plays. */
    @Test
    public void aVideoRowLosesThePlayingMarkWhenAnotherVideoPlays() throws Exception {
        File root = dir.getRoot();
        VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"));
        AppSettings.getInstance().preferences.edit().putBoolean("video_setting_mark_last_media", true).apply();
        FolderVideoActivity folder = openMovies(root);
        FragmentVideo videos = (FragmentVideo) folder.getSupportFragmentManager().findFragmentByTag("FragmentVideo");
        RecyclerView rows = folder.findViewById(R.id.video_recyclerview);
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 1600);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        List shown = videos.adapter.items;
        app.playback.PlayerManager.notifyStateChanged(); // the list reloads, rebinding each row in its holder
        VideoFixture.waitFor(() -> videos.adapter.items != shown);
        rows.layout(0, 0, 480, 1600);
        int accent = app.image.transform.ThemeManager.getInstance().getCurrentTheme().getAccentColor();
        TextView first = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_video_name);
        TextView second = rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tv_video_name);
        assertNotEquals(accent, first.getCurrentTextColor());
        assertEquals(accent, second.getCurrentTextColor());
    }

    /** The folder screen's more menu, "Last played": plays the video played last, not the first in the video sort order. */
    @Test
    public void lastPlayedInTheMoreMenuPlaysTheVideoPlayedLast() throws Exception {
        File root = dir.getRoot();
        List<MediaItem> stored = VideoFixture.store(new File(root, "Movies/one.mp4"), new File(root, "Movies/two.mp4"));
        stored.get(0).playTime = 1000;
        stored.get(1).playTime = 2000;
        TaskHolder.getInstance().runInTransaction(new Dispatcher(15, (Object) stored));
        AppSettings.getInstance().preferences.edit().putString("pref_video_sort_style", "video_name").putBoolean("pref_video_sort_reverse", false).apply();
        Toolbar toolbar = openMovies(root).findViewById(R.id.toolbar);
        toolbar.measure(0, 0);
        toolbar.layout(0, 0, 480, 100);
        toolbar.getMenu().performIdentifierAction(R.id.menu_more, 0);
        ListView rows = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (((widget.MenuItem2) rows.getAdapter().getItem(i)).titleId == R.string.video_last_play) rows.performItemClick(null, i, i);
        }
        VideoFixture.waitFor(() -> stored.get(1).path.equals(app.playback.PlayerManager.getInstance().getCurrentTrack().path));
    }
}
