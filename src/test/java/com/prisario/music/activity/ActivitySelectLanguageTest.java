/*
 * Robolectric test of the language screen: tapping the title in row 5 and then the start button
 * stores "fr" and "FR" in MusicPreferences. It also checks that the screen returns RESULT_OK and
 * finishes.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import app.settings.MusicPreferences;

import audio.mp3.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** A language picked in the list is saved when the choice is confirmed. */
@RunWith(RobolectricTestRunner.class)
public class ActivitySelectLanguageTest {

    @Test
    public void pickedLanguageIsSavedOnConfirm() {
        ActivitySelectLanguage activity = Robolectric.buildActivity(ActivitySelectLanguage.class).setup().get();
        // Idling the main looper lets the list bind its rows, so the view holder at position 5
        // exists.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recycler_language);
        // row 5 is French (France)
        list.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.title).performClick();
        activity.findViewById(R.id.btn_start).performClick();

        // Both preferences fall back to an empty string, so the asserts fail if nothing was saved.
        assertEquals("fr", MusicPreferences.getInstance2().getStringPref("preference_local_language", ""));
        assertEquals("FR", MusicPreferences.getInstance2().getStringPref("preference_local_country", ""));
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
