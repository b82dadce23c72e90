package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ServiceController;

import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;

/** The playback notification names the current song and its buttons send the service's actions, in either style. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceNotificationTest {

    private static Notification update(ServiceController<MusicPlayService> controller) throws Exception {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PlayerQueueManagerTest.settle();
        }
        return Shadows.shadowOf(controller.get()).getLastForegroundNotification();
    }

    @Test
    public void notificationShowsSongAndSendsActions() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(1, 8, PlayerQueueManagerTest.songs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayService.class);
        ServiceController<MusicPlayService> controller = Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1);
        Notification notification = update(controller);
        assertEquals("Song 2", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        Notification.Action next = null;
        for (Notification.Action action : notification.actions) {
            if ("NEXT".contentEquals(action.title)) {
                next = action;
            }
        }
        assertEquals("music_action_next", Shadows.shadowOf(next.actionIntent).getSavedIntent().getAction());
        // The old style is built from remote views.
        MusicPreferences.getInstance2().putBooleanPref("old_notification", true);
        controller.withIntent(new Intent("ACTION_NOTIFICATION_STYLE")).startCommand(0, 2);
        assertNotNull(update(controller).contentView);
    }
}
