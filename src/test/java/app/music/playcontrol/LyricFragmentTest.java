package app.music.playcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import app.fragment.FullLyricFragment;
import audio.mp3.music.player.R;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.video.activity.VideoFixture;
import lyric2.LyricScrollPanel;

/** The lyric page of the now-playing screen shows the playing song's lyric at the play position (a double tap opens the full-screen lyric; its settings change the text size), or offers the search and pick screens when there is none. */
@RunWith(RobolectricTestRunner.class)
public class LyricFragmentTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Lets the lyric loads, the music database's updates and the other work that this test's screen starts finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                ReflectionHelpers.getField(app.lyric2.LyricLoader.getInstance(), "executor"), ReflectionHelpers.getStaticField(app.executor.BackgroundTask.class, "executor"));
    }

    private static LyricFragment lyricPage(MusicPlayActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof LyricFragment) return (LyricFragment) c;
            }
        }
        return null;
    }

    @Test
    public void offersSearchAndPickWhenNoLyric() throws Exception {
        File song = dir.newFile("Song H.mp3");
        Music music = new Music(14);
        music.setTitle("Song H");
        music.setGenres(song.getPath());
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        LyricFragment page = lyricPage(activity);
        page.onMusicChanged(music);
        android.widget.ViewFlipper flipper = page.getView().findViewById(R.id.music_play_flipper);
        for (int i = 0; i < 1000 && flipper.getDisplayedChild() != 2; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, flipper.getDisplayedChild());
        assertEquals(activity.getString(R.string.lyrics_not_found),
                ((TextView) page.getView().findViewById(R.id.lyric_error_content)).getText().toString());

        page.getView().findViewById(R.id.online_search_text).performClick();
        android.content.Intent search = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityLrcNetSearch.class.getName(), search.getComponent().getClassName());
        assertEquals("Song H", search.getStringExtra("KEY_MUSIC_NAME"));
        page.getView().findViewById(R.id.manual_search_text).performClick();
        android.content.Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityLyricList.class.getName(), pick.getComponent().getClassName());
        assertEquals(song.getPath(), ((app.equalizer2.Music) pick.getParcelableExtra("KEY_MUSIC")).filePath);
        page.getView().findViewById(R.id.edit_lyric_text).performClick(); // or one typed in
        android.content.Intent edit = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityLyricEdit.class.getName(), edit.getComponent().getClassName());
        assertEquals(song.getPath(), ((app.equalizer2.Music) edit.getParcelableExtra("music")).filePath);
    }

    @Test
    public void settingsChangeLyricSize() throws Exception {
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        // the tap guard's last tap may come from an earlier test's clock
        java.lang.reflect.Field lastTap = app.util4.FeatureUtil.class.getDeclaredField("lastClickTime");
        lastTap.setAccessible(true);
        lastTap.setLong(null, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        LyricFragment page = lyricPage(activity);
        int size = app.color.MusicPreferences.getInstance().getLyricTextSize();
        page.getView().findViewById(R.id.music_play_lyric_setting).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        app.dialog2.LyricSettingDialog dialog = (app.dialog2.LyricSettingDialog) activity.getSupportFragmentManager().findFragmentByTag("DialogLyricSetting");
        dialog.getDialog().findViewById(R.id.lyric_size_plus).performClick();
        assertEquals(size + 1, app.color.MusicPreferences.getInstance().getLyricTextSize());
        dialog.getDialog().findViewById(R.id.lyric_size_minus).performClick();
        assertEquals(size, app.color.MusicPreferences.getInstance().getLyricTextSize());
        // its auto-scroll box shows whether it is ticked
        android.widget.ImageView autoScroll = dialog.getDialog().findViewById(R.id.lyric_auto_scroll_select);
        android.graphics.drawable.Drawable before = autoScroll.getDrawable().getCurrent();
        autoScroll.performClick();
        assertTrue(before.getConstantState() != autoScroll.getDrawable().getCurrent().getConstantState());
        // its three alignment buttons each show a picture
        android.view.ViewGroup align = dialog.getDialog().findViewById(R.id.lyric_align_layout);
        for (int i = 0; i < 3; i++) {
            assertTrue(((android.widget.ImageView) align.getChildAt(i)).getDrawable() != null);
        }
        // tapping the third alignment button stores it as the lyric alignment
        align.getChildAt(2).performClick();
        assertEquals(2, app.color.MusicPreferences.getInstance().getInt("lyric_align", 1));
        align.getChildAt(5).performClick();
        assertEquals(1, app.color.MusicPreferences.getInstance().getInt("lyric_style", 0));
    }

    @Test
    public void showsSongLyricAndOpensFullLyric() throws Exception {
        File song = dir.newFile("Song G.mp3");
        Files.write(new File(dir.getRoot(), "Song G.lrc").toPath(),
                "[00:01.00]One\n[00:02.50]Two".getBytes(StandardCharsets.UTF_8));
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        LyricView view = showLyric(activity, 13, song);
        LyricFragment page = lyricPage(activity);
        TextView title = page.getView().findViewById(R.id.music_title);
        assertEquals("Song G", title.getText().toString());
        android.text.Layout line = title.getLayout(); // the title stands centred over the lyric, as its lines do (the stored alignment, centre)
        assertEquals(((View) title.getParent()).getWidth() / 2f, title.getLeft() + title.getTotalPaddingLeft() - title.getScrollX() + (line.getLineLeft(0) + line.getLineRight(0)) / 2, 2);
        page.onIndexChanged(2600);
        assertEquals("Two", ((LyricScrollPanel) view.callback).currentLine.text);

        view.performClick();
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentById(R.id.music_play_lyric_container));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.music_play_lyric_container) instanceof FullLyricFragment);
    }

    @Test
    public void aDragDownScrollsTheLyricBackToEarlierLines() throws Exception {
        File song = dir.newFile("Song K.mp3");
        StringBuilder lrc = new StringBuilder();
        for (int i = 1; i <= 20; i++) lrc.append(String.format("[00:%02d.00]Line %d\n", i, i));
        Files.write(new File(dir.getRoot(), "Song K.lrc").toPath(), lrc.toString().getBytes(StandardCharsets.UTF_8));
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        LyricView view = showLyric(activity, 17, song);
        view.measure(android.view.View.MeasureSpec.makeMeasureSpec(320, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(400, android.view.View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 400);
        LyricScrollPanel panel = (LyricScrollPanel) view.callback;
        panel.setHighlightColor(24); // lines 24 px apart: the test's fonts have no height
        lyricPage(activity).onIndexChanged(20500);
        assertEquals("Line 20", panel.currentLine.text);
        float before = panel.scrollOffset;

        // a finger drags the lyric down, toward its first lines
        long t = android.os.SystemClock.uptimeMillis();
        for (int i = 0; i <= 5; i++) {
            android.view.MotionEvent event = android.view.MotionEvent.obtain(t, t + i * 16,
                    i == 0 ? android.view.MotionEvent.ACTION_DOWN : android.view.MotionEvent.ACTION_MOVE, 160, 100 + i * 40, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        view.computeScroll();
        assertTrue("the lyric follows the finger down", panel.scrollOffset > before);
    }

    @Test
    public void showsTheDurationThePlayerReports() throws Exception {
        File song = dir.newFile("Song J.mp3");
        Music music = new Music(15);
        music.setTitle("Song J");
        music.setGenres(song.getPath());
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        LyricFragment page = lyricPage(activity);
        page.onMusicChanged(music);
        // the player starts the song, whose length the library did not know
        new player.PlayCountTracker().onStart(music, 185000);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals("03:05", ((TextView) page.getView().findViewById(R.id.music_play_total_time)).getText().toString());
        assertEquals(185000, ((com.prisario.music.view.SeekBar) page.getView().findViewById(R.id.music_play_progress)).getMax());
    }

    /** Tells the screen's lyric page of the song (its id and file) as the player tells its listeners, and waits for its lyric. */
    private static LyricView showLyric(MusicPlayActivity activity, int id, File song) throws Exception {
        Music music = new Music(id);
        music.setTitle(song.getName().replace(".mp3", ""));
        music.setGenres(song.getPath());
        music.setDuration(60000);
        LyricFragment page = lyricPage(activity);
        page.onMusicChanged(music);
        LyricView view = page.getView().findViewById(R.id.music_play_lyric_view);
        for (int i = 0; i < 1000 && !view.hasLyrics(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return view;
    }

    /** Opens the now-playing screen on the song (its id and file) and returns the lyric line shown at the position. */
    private static String lyricLineAt(int id, File song, int position) throws Exception {
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        LyricView view = showLyric(activity, id, song);
        lyricPage(activity).onIndexChanged(position);
        return ((LyricScrollPanel) view.callback).currentLine.text;
    }

    @Test
    public void showsFirstLineOfLyricFileWithByteOrderMark() throws Exception {
        int id = 16;
        // as Notepad saves them: UTF-8 and UTF-16 ("Unicode") with a byte order mark
        for (java.nio.charset.Charset charset : new java.nio.charset.Charset[]{StandardCharsets.UTF_8, StandardCharsets.UTF_16LE}) {
            File song = dir.newFile("Song " + id + ".mp3");
            Files.write(new File(dir.getRoot(), "Song " + id + ".lrc").toPath(),
                    "\uFEFF[00:01.00]Eins\n[00:02.50]Zwei".getBytes(charset));
            assertEquals(charset.name(), "Eins", lyricLineAt(id++, song, 1100));
        }
    }

    /** A song file whose ID3v2.3 tag holds the lyric in a USLT frame: the encoding byte, "eng", a descriptor "Lyrics" and the text, in charset (UTF-16 strings with their byte order mark). */
    public static File songWithLyricFrame(File file, int encoding, java.nio.charset.Charset charset, String lrc) throws Exception {
        String mark = encoding == 1 ? "\uFEFF" : "";
        byte[] text = (mark + "Lyrics\u0000" + mark + lrc).getBytes(charset);
        byte[] frames = new byte[14 + text.length]; // the tag's last frame, without padding
        System.arraycopy("USLT".getBytes(StandardCharsets.US_ASCII), 0, frames, 0, 4);
        frames[6] = (byte) ((text.length + 4) >> 8);
        frames[7] = (byte) (text.length + 4);
        frames[10] = (byte) encoding;
        System.arraycopy("eng".getBytes(StandardCharsets.US_ASCII), 0, frames, 11, 3);
        System.arraycopy(text, 0, frames, 14, text.length);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(new byte[]{'I', 'D', '3', 3, 0, 0, 0, 0, (byte) (frames.length >> 7), (byte) (frames.length & 0x7f)});
            out.write(frames);
            out.write(new byte[256]);
        }
        return file;
    }

    @Test
    public void showsFirstLineOfEmbeddedLyric() throws Exception {
        int id = 20;
        // UTF-8, and UTF-16 with either byte order mark
        for (Object[] form : new Object[][]{{3, StandardCharsets.UTF_8}, {1, StandardCharsets.UTF_16LE}, {1, StandardCharsets.UTF_16BE}}) {
            File song = songWithLyricFrame(dir.newFile("Song " + id + ".mp3"), (Integer) form[0], (java.nio.charset.Charset) form[1],
                    "[00:01.00]Uno\n[00:03.20]Dos\n");
            assertEquals(form[1].toString(), "Uno", lyricLineAt(id++, song, 1100));
        }
    }
}
