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
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // on a fresh install the first skin is in use, and the picker opens on it with its button in the "in use" look
        assertEquals(0, activity.themePager.getCurrentItem());
        assertTrue(activity.useThemeButton.isSelected());
        activity.themePager.setCurrentItem(4, false);
        activity.useThemeButton.performClick();
        assertEquals(4, MusicPreferences.getInstance2().getMusicPlayIndex());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void opensOnSavedSkinAndKeepingItSetsNoResult() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        MusicPreferences.getInstance2().putIntValue(6, "preference_music_play_index");
        PlayThemeSelectActivity activity = Robolectric.buildActivity(PlayThemeSelectActivity.class).setup().get();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(6, activity.themePager.getCurrentItem());
        // The button shows the page in use as chosen.
        assertTrue(activity.useThemeButton.isSelected());
        activity.useThemeButton.performClick();
        assertEquals(Activity.RESULT_CANCELED, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
