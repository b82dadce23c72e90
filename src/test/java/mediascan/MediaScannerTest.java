/*
 * Drives the media-change scan against MainActivityTest's fake media provider. Songs are added as
 * store rows, each with an empty file on the mounted card, and scanned into MusicDatabase. They
 * are then changed in the database or opened in a song list before a second scan, and the
 * assertions check what the rescan keeps and shows.
 */
package mediascan;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import app.executor.MusicDatabase;
import app.music.data.MusicStore;
import app.settings.AppHelper;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityPlaylistMusic;
import com.prisario.music.activity.ActivityPlaylistSelectTest;
import com.prisario.music.activity.MainActivityTest;
import com.prisario.music.activity.fragment.FragmentFolderMusic;
import com.prisario.music.activity.fragment.FragmentMusic;
import com.prisario.music.entity.Music;
import com.prisario.video.activity.VideoFixture;

/** The media-change scan matches the stored songs by path, so a rescan keeps what the user changed. */
@RunWith(RobolectricTestRunner.class)
public class MediaScannerTest {
    /**
     * The external audio collection, under the authority that the fake provider is registered for.
     */
    private static final Uri AUDIO = Uri.parse("content://media/external/audio/media");

    /** Lets the queue's reloads and the follow-up scan that this test's scans start finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), app.support.AppHelper.getNetExecutor());
    }

    @Test
    public void aRescanKeepsASongRemovedFromTheLibraryOut() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registering under "media" routes the scanner's queries to this fake.
        MainActivityTest.FakeMediaProvider media = Robolectric.setupContentProvider(MainActivityTest.FakeMediaProvider.class, "media");
        for (int id = 51; id <= 52; id++) {
            insertSong(media, id);
        }
        // The first scan takes both songs into the database.
        MediaScanner.getInstance().handler.scan(true, true, false);
        List<Music> removed = new ArrayList<>();
        for (Music music : MusicDatabase.getInstance().getMusicList(-1)) {
            if ("Song52".equals(music.getTitle())) {
                // Song52 gets media type 0 and is passed to hideMusics as a removal from the
                // library.
                music.setMediaType(0);
                removed.add(music);
            }
        }
        // Exactly one stored song is titled Song52.
        assertTrue(removed.size() == 1);
        MusicDatabase.getInstance().hideMusics(removed);

        // The store still lists Song52 at the same path, so this assertion holds only if the
        // rescan matches it by path and keeps the stored change.
        MediaScanner.getInstance().handler.scan(true, true, false);
        List<String> titles = new ArrayList<>();
        for (Music music : MusicDatabase.getInstance().getMusicList(-1)) titles.add(music.getTitle());
        assertTrue(titles.contains("Song51"));
        assertFalse(titles.contains("Song52"));
    }

    /** A song the device gains while another is queued shows in the open song list once the media-change scan has taken it in. */
    @Test
    public void aSongTakenInWhileTheQueueHoldsOneShowsInTheOpenSongList() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivityTest.FakeMediaProvider media = Robolectric.setupContentProvider(MainActivityTest.FakeMediaProvider.class, "media");
        insertSong(media, 61);
        MediaScanner.getInstance().handler.scan(true, true, false);
        // The queue holds Song61 before Song62 reaches the store.
        PlayerQueueManager.getInstance().playWithFlags(0, 8, MusicStore.getInstance().getCategorySongs(-1));
        insertSong(media, 62);
        // Opens the playlist screen on the all-songs playlist; its song list is a child fragment
        // of the folder fragment.
        ActivityPlaylistMusic screen = Robolectric.buildActivity(ActivityPlaylistMusic.class, new Intent()
                .putExtra("KEY_MUSIC_SET", AppHelper.createAllSongsPlaylist(RuntimeEnvironment.getApplication()))).setup().get();
        FragmentFolderMusic folder = (FragmentFolderMusic) screen.getSupportFragmentManager().findFragmentByTag("FragmentFolderMusic");
        FragmentMusic list = (FragmentMusic) folder.getChildFragmentManager().findFragmentById(R.id.main_child_fragment_container);
        // Waits until the list has loaded its first items, before the second scan runs.
        ActivityPlaylistSelectTest.waitFor(() -> list.adapter.items != null && !list.adapter.items.isEmpty());

        MediaScanner.getInstance().handler.scan(true, true, false);
        // Polls until the list's items, read as app.equalizer2.Music, include Song62.
        ActivityPlaylistSelectTest.waitFor(() -> ((List<app.equalizer2.Music>) list.adapter.items).stream().anyMatch(song -> "Song62".equals(song.title)));
    }

    /** A file Music/Song<id>.mp3 on the card and its row in the media store, 3:20 long. */
    private static void insertSong(MainActivityTest.FakeMediaProvider media, int id) throws Exception {
        // The file is created on the card at the path that the store row's _data gives.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/Song" + id + ".mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", "Song" + id);
        v.put("_data", file.getAbsolutePath());
        v.put("_size", 3000000);
        // 200000 ms is 3:20; the size is 3,000,000 bytes.
        v.put("duration", 200000);
        v.put("is_music", 1);
        media.insert(AUDIO, v);
    }
}
