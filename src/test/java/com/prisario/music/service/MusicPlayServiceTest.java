package com.prisario.music.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The playback service runs in the foreground and ends on the exit action. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayServiceTest {

    @Test
    public void runsUntilExit() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayService.class).setAction("music_action_play_pause");
        ServiceController<MusicPlayService> controller = Robolectric.buildService(MusicPlayService.class, intent).create().startCommand(0, 1);
        assertTrue(MusicPlayService.isRunning());
        controller.withIntent(new Intent("opraton_action_exit")).startCommand(0, 2);
        assertFalse(MusicPlayService.isRunning());
    }
}
