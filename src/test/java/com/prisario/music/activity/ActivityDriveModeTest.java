package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;
import audio.mp3.music.player.R;

/** Drive mode shows the current song, skips with its buttons and switches the play mode. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDriveModeTest {

    @Test
    public void buttonsSkipAndSwitchMode() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        ActivityDriveMode activity = Robolectric.buildActivity(ActivityDriveMode.class).setup().get();
        assertEquals(1, activity.currentMusic.id);
        // The song's length: the total time shown and the seek bar's range.
        assertEquals("03:20", activity.totalTimeView.getText().toString());
        assertEquals(200000, activity.progressBar.getMax());
        activity.findViewById(R.id.drive_mode_next).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.currentMusic.id);
        activity.findViewById(R.id.drive_mode_previous).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, activity.currentMusic.id);
        activity.driveModeView.performClick();
        assertEquals(2, MusicPreferences.getInstance2().getIntPref("preference_play_mode", 1));
        // The play button shows whether the song plays; the heart marks the song as a favourite, shows it marked,
        // and the song stays marked when it comes round again.
        android.widget.ImageView play = activity.findViewById(R.id.drive_mode_play_pause);
        manager.setPlaying(false);
        android.graphics.drawable.Drawable paused = play.getDrawable().getCurrent();
        android.graphics.drawable.Drawable unliked = activity.favoriteView.getDrawable().getCurrent();
        manager.setPlaying(true);
        activity.favoriteView.performClick();
        PlayerQueueManagerTest.settle();
        assertTrue(activity.favoriteView.isSelected());
        assertTrue(paused.getConstantState() != play.getDrawable().getCurrent().getConstantState());
        assertTrue(unliked.getConstantState() != activity.favoriteView.getDrawable().getCurrent().getConstantState());
        activity.findViewById(R.id.drive_mode_next).performClick();
        activity.findViewById(R.id.drive_mode_previous).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.favoriteView.isSelected());
    }
}
