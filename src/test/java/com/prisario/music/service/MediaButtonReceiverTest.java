package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;
import app.widget.MediaSessionManager2;

/** Media and headset keys drive the queue, through the receiver and the active media session; a headset double press skips to the next song. */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {

    private static Intent key(int keyCode) {
        return new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static void press(int keyCode) {
        new MediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), key(keyCode));
    }

    @Test
    public void keysSkipAndHeadsetPressesCount() throws Exception {
        PlayerQueueManager manager = PlayerQueueManagerTest.freshManager();
        manager.playWithFlags(0, 8, PlayerQueueManagerTest.songs());
        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(2, manager.getCurrentSong().id);
        press(KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals(1, manager.getCurrentSong().id);
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertEquals(2, manager.getCurrentSong().id);
        // Key-up events and other intents are not media keys to act on.
        assertFalse(MediaButtonReceiver.handleMediaButton(RuntimeEnvironment.getApplication(), new Intent("other")));
        // While music plays, the system hands a key to the app's active media session: one play/pause press pauses, once.
        Robolectric.buildService(MusicPlayService.class).create();
        Thread.sleep(300);
        manager.playbackController.player.playing = true;
        MediaSessionManager2.getInstance().callback.frameworkCallback.onMediaButtonEvent(key(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertFalse(manager.isPlaying());
    }
}
