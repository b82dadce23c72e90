/*
 * Each test plays the stock three-song queue and adds one play-control fragment over a drive-mode
 * screen. It checks that the total-time label and the seek bar's maximum match the current song's
 * length of 200000 ms. It then changes that song's duration on the shared PlayerQueueManager,
 * sends a SongUpdateEvent, and checks that the fragment shows the new length. The order show, then
 * lengthReported, is required: the event only reaches a fragment that is already attached and
 * listening.
 */
package com.prisario.music.activity.musicplay;

import static org.junit.Assert.assertEquals;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import com.prisario.music.activity.ActivityDriveMode;
import com.prisario.music.activity.base.BaseFragment;

import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;

/** The play-control skins show the current song's length, and the one the player reports: the total time and the seek bar's range. */
@RunWith(RobolectricTestRunner.class)
public class FragmentPlayControlTest {

    /** The fragment shown over a screen while the first of three 3:20 songs is current. */
    private static <F extends BaseFragment> F show(F fragment) throws Exception {
        // A fresh manager, so no queue or listener from an earlier test is carried over.
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        ActivityDriveMode activity = Robolectric.buildActivity(ActivityDriveMode.class).setup().get();
        // commitNow attaches the fragment synchronously. The idle call below then runs whatever
        // its binding posts to the main looper.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** The player reports the current song's length as 1:40, as for a song whose length was not known. */
    private static void lengthReported() {
        PlayerQueueManager manager = PlayerQueueManager.getInstance();
        // 100000 ms is 100 s, so the label should read 01:40.
        manager.getCurrentSong().duration = 100000;
        // Only the event makes the fragments refresh; changing the field alone would leave the old
        // length on screen.
        manager.notifyListeners(new event.SongUpdateEvent(manager.getCurrentSong()));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void control01ShowsTheSongsLength() throws Exception {
        FragmentPlayControl01 controls = show(new FragmentPlayControl01());
        // 200000 ms is 200 s, which is 3 min 20 s, formatted with two-digit minutes as "03:20".
        // The seek bar's range is in milliseconds.
        assertEquals("03:20", controls.totalTimeText.getText().toString());
        assertEquals(200000, controls.progressBar.getMax());
        lengthReported();
        assertEquals("01:40", controls.totalTimeText.getText().toString());
        assertEquals(100000, controls.progressBar.getMax());
    }

    @Test
    public void control08ShowsTheSongsLength() throws Exception {
        FragmentPlayControl08 controls = show(new FragmentPlayControl08());
        assertEquals("03:20", controls.totalTimeText.getText().toString());
        assertEquals(200000, controls.progressBar.getMax());
        lengthReported();
        assertEquals("01:40", controls.totalTimeText.getText().toString());
        assertEquals(100000, controls.progressBar.getMax());
    }

    @Test
    public void control09ShowsTheSongsLength() throws Exception {
        FragmentPlayControl09 controls = show(new FragmentPlayControl09());
        // This skin is checked only through its seek bar's range.
        assertEquals(200000, controls.progressBar.getMax());
        lengthReported();
        assertEquals(100000, controls.progressBar.getMax());
    }
}
