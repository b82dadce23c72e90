/*
 * Tests the lyric file browser. openFolder starts it for a song, then taps a volume and a folder
 * by name and waits for the expected first entry. The tests then tap an .lrc row and check that
 * its path lands in the song's lyric path. Others rename through the row sheet's dialog, reach a
 * mounted card volume, or check that a folder read finishing after back is dropped. waitFor and
 * clickRow keep the main looper running and the RecyclerView laid out, because folder reads finish
 * on another thread.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.StorageVolumeBuilder;

import app.equalizer2.Music;
import com.lb.library.storage.StorageHelper;
import files.FileItem;

/** The lyric file browser walks folders showing folders and .lrc files; tapping an .lrc sets it as the song's lyric, and its row menu renames it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLrcBrowserTest {
    /**
     * Polls up to 1000 times at 10 ms, about ten seconds, idling the main looper each time so
     * posted results arrive. It returns quietly on timeout and leaves the failure to the next
     * assertion.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * A fixed 1080 by 1920 measure and layout make the RecyclerView bind its rows.
     * findViewHolderForAdapterPosition finds only rows that were laid out.
     */
    private static void clickRow(ActivityLrcBrowser activity, int position) {
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void renamesLrcFromRowMenu() throws Exception {
        app.core2.ViewUtils.lastActionTime = 0; // the tap guard's clock of an earlier test
        File folder = ActivityMusicDirectoryTest.storageFolder("Words");
        folder.mkdirs();
        File lrc = new File(folder, "old.lrc");
        lrc.createNewFile();
        // Returns once old.lrc is the folder's first entry.
        ActivityLrcBrowser activity = openFolder(new Music(17), "Words", "old.lrc");

        // A long click opens the row's operation sheet; the second of idling lets the fragment
        // show.
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        com.prisario.music.dialog.DialogLrcFileOperation sheet = null;
        // The sheet is found by type among the fragments; if several match, the last one is kept.
        for (androidx.fragment.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.prisario.music.dialog.DialogLrcFileOperation) sheet = (com.prisario.music.dialog.DialogLrcFileOperation) f;
        }
        sheet.getDialog().findViewById(audio.mp3.music.player.R.id.lyric_rename).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog rename = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The name field is the first child of the dialog's custom container. It is filled with
        // the name without its extension, so "old" for old.lrc.
        android.widget.EditText name = (android.widget.EditText) ((android.view.ViewGroup) rename.findViewById(audio.mp3.music.player.R.id.common_dialog_custom_container)).getChildAt(0);
        assertEquals("old", name.getText().toString());
        name.setText("new");
        rename.findViewById(audio.mp3.music.player.R.id.common_dialog_positive).performClick();
        // The rename is waited on until the list's first entry shows the new name, and then
        // checked on disk.
        waitFor(() -> "new.lrc".equals(((List<FileItem>) activity.adapter.items).get(0).name));
        assertTrue(new File(folder, "new.lrc").exists());
        assertEquals("new.lrc", ((List<FileItem>) activity.adapter.items).get(0).name);
    }

    @Test
    public void opensFolderAndPicksLrc() throws Exception {
        File folder = ActivityMusicDirectoryTest.storageFolder("Lyrics");
        folder.mkdirs();
        File lrc = new File(folder, "x.lrc");
        lrc.createNewFile();
        new File(folder, "y.txt").createNewFile();
        Music music = new Music(9);
        music.title = "X";
        ActivityLrcBrowser activity = openFolder(music, "Lyrics", "x.lrc");
        // y.txt is left out of the folder list, so only x.lrc is shown.
        assertEquals(1, ((List<FileItem>) activity.adapter.items).size());
        assertEquals("x.lrc", ((List<FileItem>) activity.adapter.items).get(0).name);

        // Tapping the .lrc stores its path on the activity's song and finishes the screen.
        clickRow(activity, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lrc.getPath(), activity.music.lyricPath);
        assertTrue(activity.isFinishing());
    }
    /** A lyric on the memory card is reached from the browser's first list, where the card stands beside the internal storage. */
    @Test
    public void picksLrcOnTheMemoryCard() throws Exception {
        // The card's folder is placed beside the external storage directory.
        File card = new File(Environment.getExternalStorageDirectory().getParentFile(), "1234-5678");
        File lrc = new File(card, "Lyrics/card.lrc");
        lrc.getParentFile().mkdirs();
        lrc.createNewFile();
        // The folder is registered as a removable, mounted volume labelled "SD card".
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder("1234-5678",
                card, "SD card", UserHandle.getUserHandleForUid(Process.myUid()), "mounted").setIsRemovable(true).build());
        // The receiver is called directly with a media-mounted intent, so the storage helper
        // learns of the new volume before the browser opens.
        new StorageHelper.StorageBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_MEDIA_MOUNTED)); // the card is mounted
        ActivityLrcBrowser activity = openFolder(new Music(23), "SD card", "Lyrics", "card.lrc");

        clickRow(activity, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lrc.getPath(), activity.music.lyricPath);
    }

    @Test
    public void backBeforeFolderOpensStaysOnParent() throws Exception {
        File outer = ActivityMusicDirectoryTest.storageFolder("Outer");
        new File(outer, "Inner").mkdirs();
        ActivityLrcBrowser activity = openFolder(new Music(21), "Outer", "Inner");

        // Inner is tapped, and back pressed before its entries are read: the read that lands late is dropped
        clickRow(activity, 0);
        // Back is pressed right after the tap on Inner, before its entries are read.
        activity.onBackPressed();
        // Waits until the IO pool has no running or queued task. The idle then delivers the late
        // read, which must be dropped.
        java.util.concurrent.ThreadPoolExecutor io = (java.util.concurrent.ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor();
        waitFor(() -> io.getActiveCount() == 0 && io.getQueue().isEmpty());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The presenter stays on the folder that holds Outer, and that folder's list still shows
        // Outer.
        assertEquals(outer.getParent(), activity.presenter.current.path);
        assertTrue(((List<FileItem>) activity.adapter.items).stream().anyMatch(item -> "Outer".equals(item.name)));
    }

    /** Opens the browser for the song, taps the internal storage and its folder of that name, and returns the screen once the folder's first entry is first. */
    private static ActivityLrcBrowser openFolder(Music music, String folder, String first) throws Exception {
        // Internal storage is the volume opened by default.
        return openFolder(music, "Internal storage", folder, first);
    }

    /** As above, on the volume of that name in the browser's first list. */
    private static ActivityLrcBrowser openFolder(Music music, String volume, String folder, String first) throws Exception {
        // The song goes to the screen under the extra "KEY_MUSIC".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLrcBrowser.class).putExtra("KEY_MUSIC", music);
        ActivityLrcBrowser activity = Robolectric.buildActivity(ActivityLrcBrowser.class, intent).setup().get();
        // Opens the volume, then the folder. For each, it waits for a row with that name, scans
        // from the top for its position and taps it.
        for (String name : new String[] {volume, folder}) {
            waitFor(() -> ((List<FileItem>) activity.adapter.items).stream().anyMatch(item -> name.equals(item.name)));
            int row = 0;
            while (!name.equals(((List<FileItem>) activity.adapter.items).get(row).name)) row++;
            clickRow(activity, row);
        }
        // Waiting for the expected first entry makes sure the folder's read has landed before the
        // screen is returned.
        waitFor(() -> first.equals(((List<FileItem>) activity.adapter.items).get(0).name));
        return activity;
    }
}
