package com.prisario.music.activity;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.music.playcontrol.PlayContentFragment;

/** The now-playing screen opens with the play-control page of the chosen skin. */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {

    @Test
    public void opensWithPlayContent() {
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PlayContentFragment.class.getSimpleName()));
    }
}
