package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.freshStore;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.rowWithText;
import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.music.data.MusicStore;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;

/** The folder tree: storage, then its Music folder, then a tapped song plays with its folder's songs. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMusicDirectoryTest {

    @Test
    public void walkDownToASongAndPlayIt() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Tunes");
        folder.mkdirs();
        MusicStore store = freshStore();
        ArrayList<Music> songs = new ArrayList<>();
        for (String name : new String[]{"one", "two"}) {
            File file = new File(folder, name + ".mp3");
            file.createNewFile();
            Music m = new Music(songs.size() + 1);
            m.title = name;
            m.filePath = file.getAbsolutePath();
            songs.add(m);
        }
        store.insertSongs(songs);

        ActivityMusicDirectory activity = Robolectric.buildActivity(ActivityMusicDirectory.class).setup().get();
        rowWithText(activity.recyclerView, activity.getString(R.string.internal_storage)).performClick();
        waitFor(() -> "Tunes".equals(firstName(activity)));
        rowWithText(activity.recyclerView, "Tunes").performClick();
        waitFor(() -> "two.mp3".equals(lastName(activity)));
        rowWithText(activity.recyclerView, "two").performClick();

        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        waitFor(() -> engine.getCurrentSong() != null && "two".equals(engine.getCurrentSong().title));
        assertEquals(2, engine.getQueueSize());
        activity.onBackPressed();
        assertEquals(folder.getParent(), activity.rootFolder.path);
    }

    private static String firstName(ActivityMusicDirectory a) {
        return a.rootFolder.parent == null || a.adapter.items.isEmpty() ? null : ((filebrowser.FileNode) a.adapter.items.get(0)).name;
    }

    private static String lastName(ActivityMusicDirectory a) {
        int n = a.adapter.items.size();
        return n == 0 ? null : ((filebrowser.FileNode) a.adapter.items.get(n - 1)).name;
    }
}
