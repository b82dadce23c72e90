package com.prisario.music.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;

/** Media and headset keys drive the queue; a headset double press skips to the next song. */
@RunWith(RobolectricTestRunner.class)
public class MediaButtonReceiverTest {

    private static void press(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        new MediaButtonReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);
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
    }
}
