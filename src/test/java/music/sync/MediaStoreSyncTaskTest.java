package music.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Environment;

import com.prisario.music.activity.MainActivityTest;
import com.prisario.music.entity.Music;
import com.prisario.video.activity.VideoFixture;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import app.color.MusicPreferences;
import app.executor.MusicDatabase;
import com.prisario.music.entity.MusicSet;

/** The media store sync: what it takes into the songs list, what it leaves out, and what it drops; a song missing for a while keeps its playlists. */
@RunWith(RobolectricTestRunner.class)
public class MediaStoreSyncTaskTest {
    private static final Uri AUDIO = Uri.parse("content://media/external/audio/media");
    private MainActivityTest.FakeMediaProvider media;

    /** Waits for the database pass that each sync starts when it ends (it is not left running into the next test), then removes this test's song files, so that the next test's sync drops them from the shared database. */
    @After
    public void removeSongFiles() throws InterruptedException {
        VideoFixture.waitForPools((ThreadPoolExecutor) app.task.ThreadPools.getNetExecutor());
        File[] files = new File(Environment.getExternalStorageDirectory(), "Music").listFiles();
        if (files != null) for (File file : files) file.delete();
    }

    private File addSong(int id, String title, int durationMs) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
        file.getParentFile().mkdirs();
        file.createNewFile();
        ContentValues v = new ContentValues();
        v.put("_id", id);
        v.put("title", title);
        v.put("_data", file.getAbsolutePath());
        v.put("_size", 3000000);
        v.put("duration", durationMs);
        v.put("artist", "Ann");
        v.put("is_music", 1);
        media.insert(AUDIO, v);
        return file;
    }

    private static List<String> songTitles() {
        List<String> titles = new ArrayList<>();
        for (Music music : MusicDatabase.getInstance().getMusicList(-1)) titles.add(music.getTitle());
        return titles;
    }

    @Test
    public void syncTakesInNewSongsLeavesOutShortOnesAndDropsRemovedOnes() throws Exception {
        // The older preference store keeps the first test's SharedPreferences; this test starts on its own.
        java.lang.reflect.Field cached = MusicPreferences.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        media = Robolectric.setupContentProvider(MainActivityTest.FakeMediaProvider.class, "media");
        MusicPreferences.getInstance().setIgnore60Seconds(true);
        // Ids of this test's own: the music database stays open across tests.
        addSong(41, "Long Song", 200000);
        File gone = addSong(42, "Gone Song", 200000);
        addSong(43, "Jingle", 20000);

        ScanResult first = MusicSyncManager.getInstance().syncImmediately(true, true);
        assertEquals(3, first.totalCount);
        assertEquals(1, first.ignoreCount);
        List<String> titles = songTitles();
        assertTrue(titles.contains("Long Song"));
        assertTrue(titles.contains("Gone Song"));
        assertFalse(titles.contains("Jingle"));

        gone.delete();
        media.delete(AUDIO, "_id=?", new String[]{"42"});
        MusicSyncManager.getInstance().syncImmediately(true, true);
        titles = songTitles();
        assertTrue(titles.contains("Long Song"));
        assertFalse(titles.contains("Gone Song"));
    }

    @Test
    public void aSongMissingForOneSyncKeepsItsPlaylist() throws Exception {
        java.lang.reflect.Field cached = MusicPreferences.class.getDeclaredField("instance");
        cached.setAccessible(true);
        cached.set(null, null);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        media = Robolectric.setupContentProvider(MainActivityTest.FakeMediaProvider.class, "media");
        File away = addSong(44, "Away Song", 200000);
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MusicSet trip = MusicDatabase.getInstance().createPlaylist("Trip");
        MusicDatabase.getInstance().addMusicToSet(44, trip.getId());

        away.delete(); // e.g. its card is out for a while; the media store still lists it
        MusicSyncManager.getInstance().syncImmediately(true, true);
        assertFalse(songTitles().contains("Away Song"));
        away.createNewFile();
        MusicSyncManager.getInstance().syncImmediately(true, true);
        assertTrue(songTitles().contains("Away Song"));
        assertEquals(1, MusicDatabase.getInstance().getMusics(trip).size());
    }
}
