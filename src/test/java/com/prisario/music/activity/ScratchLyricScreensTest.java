package com.prisario.music.activity;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.equalizer2.Music;

@RunWith(RobolectricTestRunner.class)
public class ScratchLyricScreensTest {
    private void open(Class<? extends Activity> c) {
        Music m = new Music(5);
        m.title = "T"; m.artist = "A"; m.filePath = "/sdcard/Music/T.mp3";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        i.putExtra("music", m); i.putExtra("KEY_MUSIC", m); i.putExtra("KEY_MUSIC_NAME", "T");
        try {
            Robolectric.buildActivity(c, i).setup();
            System.out.println("SCRATCH OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("SCRATCH FAIL " + c.getSimpleName() + " " + t);
            Throwable x = t; while (x.getCause() != null) x = x.getCause();
            StackTraceElement[] st = x.getStackTrace();
            System.out.println("SCRATCH   root " + x);
            for (int k = 0; k < Math.min(8, st.length); k++) System.out.println("SCRATCH   at " + st[k]);
        }
    }
    @Test public void a() { open(ActivityLyricList.class); }
    @Test public void b() { open(ActivityLyricEdit.class); }
    @Test public void c() { open(ActivityLrcBrowser.class); }
    @Test public void d() { open(ActivityLrcNetSearch.class); }
    @Test public void e() { open(LyricSettingActivity.class); }
    @Test public void f() { open(ActivityStatusBarLyrics.class); }
}
