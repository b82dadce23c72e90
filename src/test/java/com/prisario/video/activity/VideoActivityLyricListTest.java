package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import app.settings.StoragePaths;
import app.support.AppHelper;
import audio.mp3.music.player.R;
import com.prisario.video.dialog.VideoDialogLrcFileOperation;
import media.MediaItem;

/** The lyric list of the media screens lists the song's .lrc in the lyric folder; deleting it from the row menu removes the file, and its rename keeps the keyboard up and gives the file the new name. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityLyricListTest {
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Lets the IO pool finish the loads and renames that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        VideoFixture.waitForPools(AppHelper.getIoExecutor());
    }

    @Test
    public void listsAndDeletesLrc() throws Exception {
        app.core2.ViewUtils.lastActionTime = 0; // the tap guard's clock of an earlier test
        File lrc = new File(StoragePaths.lyricDir(), "songh.lrc");
        lrc.getParentFile().mkdirs();
        lrc.createNewFile();
        VideoActivityLyricList activity = openWithOneFile(0, "songh", "/sdcard/Music/songh.mp3");

        firstRowsFileMenu(activity).getDialog().findViewById(R.id.lyric_delete).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // full file access, so the file task deletes in place (the host can't answer the storage-manager check)
        ShadowEnvironment.setIsExternalStorageLegacy(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        waitFor(() -> !lrc.exists() && activity.lyricListAdapter.getItemCount() == 0);
        assertFalse(lrc.exists());
        assertEquals(0, activity.lyricListAdapter.getItemCount());
    }

    @Test
    public void renameOfTheRowKeepsTheKeyboardUpAndRenamesTheFile() throws Exception {
        app.core2.ViewUtils.lastActionTime = 0; // the tap guard's clock of an earlier test
        File lrc = new File(StoragePaths.lyricDir(), "songk.lrc");
        lrc.getParentFile().mkdirs();
        lrc.createNewFile();
        VideoActivityLyricList activity = openWithOneFile(0, "songk", "/sdcard/Music/songk.mp3");
        firstRowsFileMenu(activity).getDialog().findViewById(R.id.lyric_rename).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // the rename window keeps the keyboard up and pans to its field
        android.app.Dialog rename = ShadowDialog.getLatestDialog();
        assertEquals(0x25, rename.getWindow().getAttributes().softInputMode);

        // a new name given there renames the file, which the list then shows
        ((android.widget.EditText) ((android.view.ViewGroup) rename.findViewById(R.id.common_dialog_custom_container)).getChildAt(0)).setText("songk live");
        rename.findViewById(R.id.common_dialog_positive).performClick();
        File renamed = new File(StoragePaths.lyricDir(), "songk live.lrc");
        waitFor(() -> renamed.exists() && activity.lyricListAdapter.getItemCount() == 1 && "songk live".equals(((app.lyrics.MusicItem) activity.lyricListAdapter.items.get(0)).title));
        assertFalse(lrc.exists());
        assertEquals("songk live", ((app.lyrics.MusicItem) activity.lyricListAdapter.items.get(0)).title);
    }

    /** Presses the first row long and returns the file menu it opens. */
    private static VideoDialogLrcFileOperation firstRowsFileMenu(VideoActivityLyricList activity) {
        RecyclerView list = activity.findViewById(R.id.video_recyclerview);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        VideoDialogLrcFileOperation sheet = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof VideoDialogLrcFileOperation) sheet = (VideoDialogLrcFileOperation) f;
        }
        return sheet;
    }

    /** A subtitle downloaded for the video is listed, in Turkish too, where "I" lower-cases to a dotless "ı", when it is named in capitals such as TRIP.SMI. */
    @Test
    public void listsASubtitleDownloadedForTheVideo() throws Exception {
        // where the subtitle search's result dialog saves its download
        new File(StoragePaths.resolveDir(StoragePaths.baseDir + "Subtitles", "Subtitles"), "TRIP.SMI").createNewFile();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            openWithOneFile(1, "trip", "/sdcard/Movies/trip.mp4");
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** Opens the list for an item of the type (0 song, 1 video) and waits for the one file it should find. */
    private static VideoActivityLyricList openWithOneFile(int mediaType, String title, String path) throws Exception {
        MediaItem item = new MediaItem();
        item.mediaType = mediaType;
        item.title = title;
        item.path = path;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivityLyricList.class).putExtra("KEY_MUSIC", item);
        VideoActivityLyricList activity = Robolectric.buildActivity(VideoActivityLyricList.class, intent).setup().get();
        waitFor(() -> activity.lyricListAdapter.getItemCount() > 0);
        assertEquals(1, activity.lyricListAdapter.getItemCount());
        return activity;
    }
}
