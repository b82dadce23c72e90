package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import app.settings.MusicPreferences;

/** The skin chooser stores the page shown when "use" is tapped and reports the change. */
@RunWith(RobolectricTestRunner.class)
public class PlayThemeSelectActivityTest {

    @Test
    public void applySavesChosenSkin() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        PlayThemeSelectActivity activity = Robolectric.buildActivity(PlayThemeSelectActivity.class).setup().get();
        activity.themePager.setCurrentItem(4, false);
        activity.useThemeButton.performClick();
        assertEquals(4, MusicPreferences.getInstance2().getMusicPlayIndex());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
