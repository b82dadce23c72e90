package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.equalizer2.Music;
import files.FileItem;

/** The lyric file browser walks folders showing folders and .lrc files; tapping an .lrc sets it as the song's lyric. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLrcBrowserTest {
    private static void waitFor(java.util.function.BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void clickRow(ActivityLrcBrowser activity, int position) {
        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void opensFolderAndPicksLrc() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Lyrics");
        folder.mkdirs();
        File lrc = new File(folder, "x.lrc");
        lrc.createNewFile();
        new File(folder, "y.txt").createNewFile();
        Music music = new Music(9);
        music.title = "X";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLrcBrowser.class).putExtra("KEY_MUSIC", music);
        ActivityLrcBrowser activity = Robolectric.buildActivity(ActivityLrcBrowser.class, intent).setup().get();
        waitFor(() -> activity.adapter.getItemCount() > 0);
        List<FileItem> items = (List<FileItem>) activity.adapter.items;
        assertEquals("Lyrics", items.get(0).name);

        clickRow(activity, 0);
        waitFor(() -> ((List<FileItem>) activity.adapter.items).size() == 1 && "x.lrc".equals(((List<FileItem>) activity.adapter.items).get(0).name));
        assertEquals("x.lrc", ((List<FileItem>) activity.adapter.items).get(0).name);

        clickRow(activity, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lrc.getPath(), activity.music.lyricPath);
        assertTrue(activity.isFinishing());
    }
}
