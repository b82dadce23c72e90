package app.widget;

import static org.junit.Assert.assertEquals;

import android.media.session.MediaSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;

/** The music media session: skip commands drive the queue, and its favourite and close buttons reach the service. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionManager2Test {

    @Test
    public void commandsAndCustomButtons() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        MediaSessionManager2.instance = null;
        MediaSessionManager2 session = MediaSessionManager2.getInstance();
        session.initMediaSession();
        assertEquals(1, session.initState);
        // What the system calls when a controller (lock screen, car, watch) sends a command.
        MediaSession.Callback callback = session.callback.b;
        callback.onSkipToNext();
        assertEquals(2, manager.getCurrentSong().id);
        callback.onSkipToPrevious();
        assertEquals(1, manager.getCurrentSong().id);
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        callback.onCustomAction("com.prisario.music.action.FAVORITE", null);
        assertEquals("opraton_action_change_favourite", app.getNextStartedService().getAction());
        callback.onCustomAction("com.prisario.music.action.STOP", null);
        assertEquals("music_action_stop", app.getNextStartedService().getAction());
    }
}
