package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.equalizer2.Music;

/** The lyric list offers the .lrc files beside the song that match its name; picking one sets it as the song's lyric. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLyricListTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void listsMatchingLrcAndPicksIt() throws Exception {
        File song = dir.newFile("Song A.mp3");
        File lrc = dir.newFile("Song A.lrc");
        dir.newFile("other.lrc");
        Music music = new Music(7);
        music.title = "Song A";
        music.filePath = song.getPath();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLyricList.class).putExtra("KEY_MUSIC", music);
        ActivityLyricList activity = Robolectric.buildActivity(ActivityLyricList.class, intent).setup().get();
        for (int i = 0; i < 300 && activity.lyricAdapter.getItemCount() == 0; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, activity.lyricAdapter.getItemCount());

        activity.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.recyclerView.layout(0, 0, 1080, 1920);
        activity.recyclerView.findViewHolderForAdapterPosition(0).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(lrc.getPath(), activity.music.lyricPath);
        assertTrue(activity.isFinishing());
    }
}
