package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import com.google.android.gms.internal.play_billing.l1_2;
import com.lb.library.storage.StorageHelper;
import files.FileItem;
import media.MediaItem;
import media.VideoSet;

/** The subtitle browser walks the storage's folders, shows subtitle files only, and attaches the picked one to the video. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityLyricBrowserTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    private static FileItem named(List<FileItem> items, String name) {
        for (FileItem item : items) {
            if (item.path.endsWith(name)) {
                return item;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /** Opens the browser for a video stored in root/Movies, and in it the internal storage, root. */
    private static VideoActivityLyricBrowser browse(File root) throws Exception {
        VideoFixture.store(new File(root, "Movies/trip.mp4"));
        new StorageHelper.StorageBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_MOUNTED)); // the storage at root is mounted
        MediaItem video = (MediaItem) l1_2.B(1, new VideoSet(-1), true).get(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivityLyricBrowser.class).putExtra("KEY_MEDIA_ITEM", video);
        VideoActivityLyricBrowser activity = Robolectric.buildActivity(VideoActivityLyricBrowser.class, intent).setup().get();
        VideoFixture.waitFor(() -> activity.lyricPresenter.current != null);
        activity.lyricClickListener.onItemClick(null, 0, activity.lyricPresenter.current.children.get(0));
        VideoFixture.waitFor(() -> activity.lyricPresenter.current.path.equals(root.getPath()));
        return activity;
    }

    /** A picked subtitle file is attached to the video; in Turkish, where "I" lower-cases to a dotless "ı", a subtitle whose extension is in capitals such as SMI is still offered. */
    @Test
    public void aPickedSubtitleFileIsAttachedToTheVideo() throws Exception {
        File root = dir.newFolder("storage");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        File srt = new File(root, "subs/trip.srt");
        srt.getParentFile().mkdirs();
        srt.createNewFile();
        new File(root, "subs/notes.txt").createNewFile();
        new File(root, "subs/TRIP.SMI").createNewFile();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            VideoActivityLyricBrowser activity = browse(root);
            activity.lyricClickListener.onItemClick(null, 0, named(activity.lyricPresenter.current.children, "subs"));
            VideoFixture.waitFor(() -> activity.lyricPresenter.current.path.endsWith("subs"));
            assertEquals(2, activity.lyricAdapter.items.size()); // notes.txt is not offered, TRIP.SMI is

            activity.lyricClickListener.onItemClick(null, 0, named(activity.lyricPresenter.current.children, "trip.srt"));
            assertTrue(activity.isFinishing());
            VideoFixture.waitFor(() -> srt.getPath().equals(((MediaItem) l1_2.B(1, new VideoSet(-1), true).get(0)).lrc));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
