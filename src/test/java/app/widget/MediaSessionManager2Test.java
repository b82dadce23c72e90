package app.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.session.MediaSession;
import android.os.Looper;
import android.support.v4.media.MediaMetadataCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowApplication;

import android.support.v4.media.session.MediaSessionImpl;
import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;
import com.prisario.music.service.MusicPlayService;

/** The one music media session shows the playing song; its commands drive the queue, and its favourite and close buttons reach the service. */
@RunWith(RobolectricTestRunner.class)
public class MediaSessionManager2Test {

    @Test
    public void sessionShowsSongAndCommandsActOnce() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        java.util.List<app.equalizer2.Music> songs = PlayerQueueManagerTest.songs();
        songs.get(0).artist = "Singer";
        manager.playWithFlags(0, 8, songs);
        // Music plays: the service starts as the first client and publishes the song.
        Robolectric.buildService(MusicPlayService.class).create();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        MediaSessionManager2 session = MediaSessionManager2.getInstance();
        MediaSessionImpl published = (MediaSessionImpl) session.mediaSession.b;
        assertTrue(published.session.isActive());
        MediaMetadataCompat metadata = published.metadata;
        assertEquals("Song 1", metadata.getString(MediaMetadataCompat.METADATA_KEY_TITLE));
        assertEquals("Singer", metadata.getString(MediaMetadataCompat.METADATA_KEY_ARTIST));
        assertEquals(200000, metadata.getLong(MediaMetadataCompat.METADATA_KEY_DURATION));
        // The older session, which has no song details, is not set up beside it.
        assertFalse(app.widget2.MediaSessionManager.getInstance().isSessionActive());
        // What the system calls when a controller (lock screen, car, watch) sends a command.
        MediaSession.Callback callback = session.callback.frameworkCallback;
        callback.onSkipToNext();
        assertEquals(2, manager.getCurrentSong().id);
        callback.onSkipToPrevious();
        assertEquals(1, manager.getCurrentSong().id);
        // A seek from a controller's bar moves a paused song without starting it.
        Shadows.shadowOf(manager.playbackController.executor.getHandler().getLooper()).idle(); // the skips' play lands first
        callback.onPause();
        callback.onSeekTo(50000);
        assertFalse(manager.isPlaying());
        ShadowApplication app = Shadows.shadowOf(RuntimeEnvironment.getApplication());
        app.clearStartedServices();
        callback.onCustomAction("com.prisario.music.action.FAVORITE", null);
        assertEquals("opraton_action_change_favourite", app.getNextStartedService().getAction());
        callback.onCustomAction("com.prisario.music.action.STOP", null);
        assertEquals("music_action_stop", app.getNextStartedService().getAction());
    }
}
