/*
 * Opens the now-playing screen, finds its lyric page among child fragments, opens the offset
 * adjust through the lyric settings dialog, and presses the forward step with synthetic touches.
 * The first test writes a two-line lyric file next to the song and checks that one step moves the
 * shown line and is stored. The second test queues the song as read back from the music store and
 * checks that steps add up to 200 and that undo clears the offset. Stored values are checked after
 * two seconds of looper time. A temporary folder gives each test its own files, and an after-test
 * hook drains four executors.
 */
package app.dialog2;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.executor.MusicDatabase;
import app.music.data.MusicStore;
import app.music.playcontrol.LyricFragment;
import app.task.PlayerQueueManager;
import audio.mp3.music.player.R;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.MusicPlayActivityTest;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.lrc.view.LyricView;
import com.prisario.video.activity.VideoFixture;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import lyric2.LyricScrollPanel;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The lyric page's offset adjust, opened from its settings, moves the lyric shown and stores the offset, on the queued song too. */
@RunWith(RobolectricTestRunner.class)
public class LyricAdjustDialogTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    /** Lets the lyric loads, the music database's updates and the other work that this test's screen starts finish on their threads and runs what they post, so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        // The lyric loader's executor is an instance field and the background task's is a static
        // one, so both are read by reflection.
        VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor(), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor(),
                ReflectionHelpers.getField(app.lyric2.LyricLoader.getInstance(), "executor"), ReflectionHelpers.getStaticField(app.executor.BackgroundTask.class, "executor"));
    }

    @Test
    public void forwardStepMovesTheShownLineAndIsStored() throws Exception {
        // The lyric file sits next to the song with the same base name; line One starts at 1.00 s
        // and line Two at 2.00 s.
        File song = dir.newFile("Song G.mp3");
        Files.write(new File(dir.getRoot(), "Song G.lrc").toPath(),
                "[00:01.00]One\n[00:02.00]Two".getBytes(StandardCharsets.UTF_8));
        Music music = new Music(1);
        music.setTitle("Song G");
        music.setGenres(song.getPath());
        music.setDuration(60000);
        MusicDatabase.getInstance().insertMusics(Collections.singletonList(music));
        player.AudioController.getInstance().setMusicWithMode(Collections.singletonList(music), 0, 8);

        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        LyricFragment page = lyricPage(activity);
        // Called directly so that the page starts loading lyrics for the current song.
        page.onMusicChanged(player.AudioController.getInstance().getCurrentMusic());
        LyricView view = page.getView().findViewById(R.id.music_play_lyric_view);
        // Up to 1000 rounds of a 10 ms real sleep plus idling, about 10 s in all, wait for the
        // loader thread to deliver the lyrics.
        for (int i = 0; i < 1000 && !view.hasLyrics(); i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        // At 1950 ms, One (from 1000 ms) is current, since Two starts only at 2000 ms.
        page.onIndexChanged(1950);
        assertEquals("One", ((LyricScrollPanel) view.callback).currentLine.text);

        View forward = openAdjust(activity, page).getDialog().findViewById(R.id.lrc_time_forward);
        // One forward step of 100 ms turns 1950 into an effective 2050 ms, past Two's start, so
        // Two becomes the current line.
        tap(forward);
        assertEquals("Two", ((LyricScrollPanel) view.callback).currentLine.text);

        // Saving the offset is delayed; two seconds of looper time let it run, and the stored 100
        // is read back through getFolderIndex.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, MusicDatabase.getInstance().getMusics(new MusicSet(-1)).get(0).getFolderIndex());
    }

    @Test
    public void stepsAddUpOnTheQueuedStoredSong() throws Exception {
        // the queue holds the songs as read from the store (as after a restart), not the older screens' copies
        Music music = new Music(2);
        music.setTitle("Song H");
        music.setGenres(dir.newFile("Song H.mp3").getPath());
        music.setDuration(60000);
        MusicDatabase.getInstance().insertMusics(Collections.singletonList(music));
        // Every stored song is read, and removeIf keeps only id 2, so the queue holds the store's
        // own object for that song.
        java.util.List<app.equalizer2.Music> stored = MusicStore.getInstance().querySongs(new app.equalizer2.MusicSet(-1), false);
        stored.removeIf(song -> song.id != 2);
        PlayerQueueManager.getInstance().playWithFlags(0, 8, stored);

        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        View forward = openAdjust(activity, lyricPage(activity)).getDialog().findViewById(R.id.lrc_time_forward);
        // Two steps give 2 x 100 = 200, on the queued song at once and on the stored row after the
        // delayed save.
        tap(forward);
        tap(forward);
        assertEquals(200, PlayerQueueManager.getInstance().getCurrentSong().lyricOffset);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(200, MusicDatabase.getInstance().getMusics(new MusicSet(-1)).stream().filter(song -> song.getId() == 2).findFirst().get().getFolderIndex());
        // its undo puts the offset back to none
        forward.getRootView().findViewById(R.id.lrc_time_undo).performClick();
        assertEquals(0, PlayerQueueManager.getInstance().getCurrentSong().lyricOffset);
    }

    /**
     * The lyric page lives inside one of the activity's fragments, so their child managers are
     * searched; the result is the last match, or null if none is found.
     */
    private static LyricFragment lyricPage(MusicPlayActivity activity) {
        LyricFragment page = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment c : f.getChildFragmentManager().getFragments()) {
                if (c instanceof LyricFragment) page = (LyricFragment) c;
            }
        }
        return page;
    }

    /** The offset adjust, opened from the lyric page's settings. */
    private static LyricAdjustDialog openAdjust(MusicPlayActivity activity, LyricFragment page) throws Exception {
        MusicPlayActivityTest.allowTap();
        page.getView().findViewById(R.id.music_play_lyric_setting).performClick();
        // Each click commits its dialog asynchronously, so the looper is idled before the dialog
        // is looked up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LyricSettingDialog settings = (LyricSettingDialog) activity.getSupportFragmentManager().findFragmentByTag("DialogLyricSetting");
        settings.getDialog().findViewById(R.id.lyric_adjust_settings).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        LyricAdjustDialog adjust = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof LyricAdjustDialog) adjust = (LyricAdjustDialog) f;
        }
        return adjust;
    }

    /**
     * A real down-then-up touch, 50 ms apart at (1, 1) in view coordinates, goes through the
     * view's touch handling instead of performClick; idling afterwards runs whatever the touch
     * posted.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
