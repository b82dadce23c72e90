package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.equalizer2.Music;
import app.music.data.DurationCache;
import app.music.data.MusicStore;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import com.lb.library.storage.StorageHelper;
import audio.mp3.music.player.R;

/** The folder tree: storage, then its Music folder, then a tapped song plays with its folder's songs. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMusicDirectoryTest {

    /** Lets the playback and list loads that this test started finish, so that none posts back into the next test's set-up. */
    @After
    public void settle() throws Exception {
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor());
    }

    /** The folder on internal storage as the folder tree lists it (the storage list is kept from the first test of the class). */
    static File storageFolder(String name) {
        return new File((String) StorageHelper.getMountedVolumePaths(RuntimeEnvironment.getApplication()).get(0), name);
    }

    /** Stores songs firstId, firstId + 1, ... with these names (in name order) in the folder, opens the folder tree and walks into that folder. */
    private static ActivityMusicDirectory openFolder(String folderName, int firstId, ArrayList<Music> songs, String... names) throws Exception {
        File folder = storageFolder(folderName);
        folder.mkdirs();
        MusicStore store = freshStore();
        for (String name : names) {
            File file = new File(folder, name + ".mp3");
            file.createNewFile();
            Music m = new Music(firstId + songs.size());
            m.title = name;
            m.filePath = file.getAbsolutePath();
            songs.add(m);
        }
        store.insertSongs(songs);

        ActivityMusicDirectory activity = Robolectric.buildActivity(ActivityMusicDirectory.class).setup().get();
        rowWithText(activity.recyclerView, activity.getString(R.string.internal_storage)).performClick();
        waitFor(() -> activity.rootFolder.parent != null && activity.adapter.items.stream().anyMatch(node -> folderName.equals(((filebrowser.FileNode) node).name)));
        rowWithText(activity.recyclerView, folderName).performClick();
        waitFor(() -> (names[names.length - 1] + ".mp3").equals(lastName(activity)));
        return activity;
    }

    @Test
    public void walkDownToASongAndPlayIt() throws Exception {
        ActivityMusicDirectory activity = openFolder("Tunes", 1, new ArrayList<>(), "one", "two");
        File folder = storageFolder("Tunes");
        rowWithText(activity.recyclerView, "two").performClick();

        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        waitFor(() -> engine.getCurrentSong() != null && "two".equals(engine.getCurrentSong().title));
        assertEquals(2, engine.getQueueSize());
        activity.onBackPressed();
        assertEquals(folder.getParent(), activity.rootFolder.path);
    }

    @Test
    public void withClickToQueueATappedSongPlaysFromAShuffledQueue() throws Exception {
        MusicPreferences.getInstance2().putBoolean("preference_click_add_queue", true);
        ArrayList<Music> songs = new ArrayList<>();
        ActivityMusicDirectory activity = openFolder("Mix", 11, songs, "first", "second", "third");
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        engine.playWithFlags(0, 8, new ArrayList<>(songs.subList(0, 2)));
        engine.toggleShuffle();
        // Both queued songs were played lately, so shuffle puts a new song right after the playing one, before the other.
        DurationCache.putDuration(11, 1700000000000L);
        DurationCache.putDuration(12, 1700000000000L);
        rowWithText(activity.recyclerView, "third").performClick();
        assertEquals("third", engine.getCurrentSong().title);
        MusicPreferences.getInstance2().putBoolean("preference_click_add_queue", false);
    }

    private static String lastName(ActivityMusicDirectory a) {
        int n = a.adapter.items.size();
        return n == 0 ? null : ((filebrowser.FileNode) a.adapter.items.get(n - 1)).name;
    }
}
