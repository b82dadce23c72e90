/*
 * Checks the playback notification that the music service posts in the foreground. Each test
 * starts the shared queue at its second song, starts the service, and reads the last foreground
 * notification after letting the main looper and queue settle. The first test follows the
 * notification's actions back into the service as start commands: the next button's intent, a
 * favourite toggle, and a switch to the old style. The second test shows that the old style uses a
 * night layout once the service receives a night-mode configuration.
 */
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

/** The playback notification names the current song and its buttons send the service's actions, in either style; the old style follows the system's night mode. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceNotificationTest {

    /**
     * Alternates ten 100 ms main-looper steps with queue settling, one second in all, so updates
     * posted by either side are built before the latest foreground notification is read.
     */
    private static Notification update(ServiceController<MusicPlayService> controller) throws Exception {
        for (int i = 0; i < 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            PlayerQueueManagerTest.settle();
        }
        return Shadows.shadowOf(controller.get()).getLastForegroundNotification();
    }

    /**
     * Finds an action by its title, or null when none has it; contentEquals is used because titles
     * are CharSequences and not always Strings.
     */
    private static Notification.Action action(Notification notification, String title) {
        for (Notification.Action action : notification.actions) {
            if (title.contentEquals(action.title)) {
                return action;
            }
        }
        return null;
    }

    @Test
    public void notificationShowsSongAndSendsActions() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        // Starting at index 1 makes the second song current, which the notification shows as "Song
        // 2".
        manager.playWithFlags(1, 8, PlayerQueueManagerTest.songs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayService.class);
        // Each later start command uses a new start id, as repeated service starts from the system
        // would.
        ServiceController<MusicPlayService> controller = Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1);
        Notification notification = update(controller);
        assertEquals("Song 2", String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("music_action_next", Shadows.shadowOf(action(notification, "NEXT").actionIntent).getSavedIntent().getAction());
        // The heart marks the song as a favourite, and the notification shows it marked.
        Notification.Action heart = action(notification, "UNFAVORITE");
        // A tap is simulated by passing the heart's saved intent back to the service as a start
        // command.
        controller.withIntent(Shadows.shadowOf(heart.actionIntent).getSavedIntent()).startCommand(0, 2);
        assertNotNull(action(update(controller), "FAVORITE"));
        // The old style is built from remote views.
        MusicPreferences.getInstance2().putBooleanPref("old_notification", true);
        // The style is read from the preference just set, and this action makes the service
        // rebuild the notification.
        controller.withIntent(new Intent("ACTION_NOTIFICATION_STYLE")).startCommand(0, 3);
        // A content view is present only when the notification is built from remote views.
        assertNotNull(update(controller).contentView);
    }

    @Test
    public void theOldStyleTurnsDarkWhenTheSystemDoesWhilePlaying() throws Exception {
        MusicPreferences.getInstance2().putBooleanPref("old_notification", true);
        // With colouring off, the old style's layout is chosen by day or night mode alone.
        MusicPreferences.getInstance2().putBooleanPref("color_notification", false);
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(1, 8, PlayerQueueManagerTest.songs());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayService.class);
        ServiceController<MusicPlayService> controller = Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1);
        // In day mode the small old-style layout is used.
        assertEquals(audio.mp3.music.player.R.layout.notify_layout_v18_samll, update(controller).contentView.getLayoutId());
        RuntimeEnvironment.setQualifiers("+night"); // the system's dark theme is switched on
        // The test delivers the new configuration to the running service itself, as the system
        // does for a service on a theme change.
        controller.get().onConfigurationChanged(controller.get().getResources().getConfiguration()); // as the system tells a running service
        assertEquals(audio.mp3.music.player.R.layout.notify_layout_v18_samll_night, update(controller).contentView.getLayoutId());
    }
}
