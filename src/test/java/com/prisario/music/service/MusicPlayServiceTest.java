/*
 * Checks the music service's handling of its notification actions. The shared queue starts at its
 * first song, and the service is started with the next action. Previous, favourite, desktop-lyric
 * lock and exit actions are then sent as further start commands. After each one the test reads the
 * queue's current song, the song's favourite flag, a preference or the service's running state.
 */
package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;

/** The playback service: its notification, the notification's skip, like and lyric-lock actions, and the exit action. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {

    @Test
    public void postsNotificationSkipsAndExits() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        // Index 0 makes the song with id 1 current.
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        // Starting the service with the next action both creates the service and skips, so the
        // song with id 2 becomes current.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayService.class).setAction("music_action_next");
        ServiceController<MusicPlayService> controller = Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1);
        // Idling the main looper runs the work the start posted, so the notification is in place
        // before it is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicPlayService.isRunning());
        assertNotNull(Shadows.shadowOf(controller.get()).getLastForegroundNotification());
        assertEquals(2, manager.getCurrentSong().id);
        controller.withIntent(new Intent("music_action_previous")).startCommand(0, 2);
        assertEquals(1, manager.getCurrentSong().id);
        // The notification's heart likes or unlikes the song; its lock button locks or unlocks the desktop lyrics.
        boolean favourite = manager.getCurrentSong().isFavorite();
        controller.withIntent(new Intent("opraton_action_change_favourite")).startCommand(0, 4);
        assertEquals(!favourite, manager.getCurrentSong().isFavorite());
        app.settings.MusicPreferences preferences = app.settings.MusicPreferences.getInstance2();
        // Default false matches the state the lock starts in when the preference was never
        // written.
        boolean locked = preferences.getBooleanPref("preference_desk_lrc_lock", false);
        controller.withIntent(new Intent("ACTION_DESK_LRC_LOCK")).startCommand(0, 5);
        assertEquals(!locked, preferences.getBooleanPref("preference_desk_lrc_lock", false));
        controller.withIntent(new Intent("opraton_action_exit")).startCommand(0, 3);
        // Exit both clears the running flag and stops the service from within.
        assertFalse(MusicPlayService.isRunning());
        assertTrue(Shadows.shadowOf(controller.get()).isStoppedBySelf());
    }
}
