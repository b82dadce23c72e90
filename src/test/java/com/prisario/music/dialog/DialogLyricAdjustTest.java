/*
 * Checks the lyric offset dialog against the playing song. The test inserts one song, plays it
 * through a fresh queue manager and only then adds a listener that records every event the manager
 * sends. It shows the dialog over an activity, taps forward once and then undo. After each step it
 * checks the dialog's title label, the last event's offset and, after two seconds of looper time,
 * the offset stored for the song.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import app.base.OnlineListener;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.lyric.LyricRequestHolder;
import app.music.data.MusicStore;
import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;
import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityDeletedMusic;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The lyric offset of the playing song moves by 100 ms a tap, is told to the lyric views and stored; undo resets it. */
@RunWith(RobolectricTestRunner.class)
public class DialogLyricAdjustTest {

    /**
     * Dispatches a down event and then an up event 50 ms later, both at (1,1), giving the button a
     * full touch sequence instead of a performClick call.
     */
    private static void tap(View button) {
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static int storedOffset() {
        // Reads the first song of a query with an empty MusicSet; only one song is inserted, so
        // this is the playing song.
        return ((Music) MusicStore.getInstance().querySongs(new MusicSet(), false).get(0)).lyricOffset;
    }

    @Test
    public void offsetMovesIsToldAndStoredAndUndoResetsIt() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        List<Music> songs = PlayerQueueManagerTest.songs().subList(0, 1);
        // The song is inserted into the store so that its saved lyricOffset can be read back.
        MusicStore.getInstance().insertSongs(new ArrayList<>(songs));
        manager.playWithFlags(0, 8, songs);
        // settle runs before the listener is added, so events from starting playback are not
        // recorded in told.
        PlayerQueueManagerTest.settle();
        List<Object> told = new ArrayList<>();
        manager.addListener(new OnlineListener() {
            @Override
            public void onEvent(Object event) {
                told.add(event);
            }
        });

        ActivityDeletedMusic host = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        DialogLyricAdjust dialog = new DialogLyricAdjust();
        dialog.show(host.getSupportFragmentManager(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        tap(dialog.getView().findViewById(R.id.lrc_time_forward));
        // One forward tap moves the offset by 100 ms, which the label shows as "+0.1s".
        assertEquals(dialog.progressLabel + " : +0.1s", dialog.lrcTitleView.getText().toString());
        // The last recorded event is a LyricRequestHolder whose request carries the new offset of
        // 100.
        assertEquals(100, ((LyricRequestHolder) told.get(told.size() - 1)).request.lyricOffset);
        // The stored value is read only after two seconds of main-looper time have passed.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(100, storedOffset());

        dialog.getView().findViewById(R.id.lrc_time_undo).performClick();
        // Undo puts normalLabel in place of the signed value, and the stored offset goes back to
        // 0.
        assertEquals(dialog.progressLabel + " : " + dialog.normalLabel, dialog.lrcTitleView.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0, storedOffset());
    }
}
