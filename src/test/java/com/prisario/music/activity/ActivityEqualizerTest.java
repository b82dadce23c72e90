package com.prisario.music.activity;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import audio.mp3.music.player.R;
import equalizer.AppContext;

/** The equalizer screen: its switch turns the effects on. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEqualizerTest {

    @Test
    public void switchTurnsEqualizerOn() {
        ActivityEqualizer activity = Robolectric.buildActivity(ActivityEqualizer.class).setup().get();
        activity.findViewById(R.id.equalizer_box).performClick();
        assertTrue(AppContext.getInstance().isEffectEnabled());
    }
}
