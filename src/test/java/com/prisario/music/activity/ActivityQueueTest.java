package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;
import audio.mp3.music.player.R;

/** The queue screen lists the queued songs and tells the place of the current one, and its clear button empties the queue; its mini player plays, opens the now-playing screen and skips on a swipe. */
@RunWith(RobolectricTestRunner.class)
public class ActivityQueueTest {

    @Test
    public void listsQueueAndPosition() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(1, 8, PlayerQueueManagerTest.songs());
        ActivityQueue activity = Robolectric.buildActivity(ActivityQueue.class).setup().visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        assertEquals(3, list.getAdapter().getItemCount());
        TextView position = activity.findViewById(R.id.position_text);
        TextView count = activity.findViewById(R.id.count_text);
        assertEquals("2", position.getText().toString().trim());
        assertEquals("3", count.getText().toString().replaceAll("\\D", ""));
        // the place, the count and the songs' lengths in the theme's text colours
        app.theme.ThemeProvider theme = app.image.transform.ThemeManager.getInstance().getCurrentTheme();
        assertEquals(theme.getPrimaryTextColor(), position.getCurrentTextColor());
        assertEquals(theme.getPrimaryColor(), count.getCurrentTextColor());
        assertEquals(theme.getPrimaryColor(), ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.music_item_time)).getCurrentTextColor());
        // A tapped row plays that song.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, manager.getCurrentSong().id);
        assertEquals("3", position.getText().toString().trim());
        // Its clear button, confirmed, empties the queue.
        app.core2.ViewUtils.lastActionTime = 0L;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.current_list_delete).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
        PlayerQueueManagerTest.settle();
        assertEquals(0, manager.getQueueSize());
        // A swipe across the emptied mini player stays on its one empty page.
        swipeMiniPlayerLeft(activity);
        PlayerQueueManagerTest.settle();
        assertEquals(0, manager.getQueueSize());
    }

    @Test
    public void miniPlayerPlaysAndOpensNowPlaying() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        ActivityQueue activity = Robolectric.buildActivity(ActivityQueue.class).setup().visible().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.main_play_pause).performClick();
        assertTrue(manager.isPlaying());
        // Taps within 680 ms of the last one (a static time) are ignored.
        app.core2.ViewUtils.lastActionTime = 0L;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        activity.findViewById(R.id.click_layout).performClick();
        assertEquals(MusicPlayActivity.class.getName(), Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A swipe to the left across its song plays the next one.
        swipeMiniPlayerLeft(activity);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(2, manager.getCurrentSong().id);
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor()); // the player's saves of the new song are not left for the next test
    }

    /** A finger drawn from right to left across the mini player's song. */
    private static void swipeMiniPlayerLeft(ActivityQueue activity) {
        android.view.View pager = activity.findViewById(R.id.main_control_pager);
        for (int i = 0; i <= 9; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 9 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pager.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, action, pager.getWidth() * (0.9f - Math.min(i, 8) * 0.1f), pager.getHeight() / 2f, 0));
        }
    }
}
