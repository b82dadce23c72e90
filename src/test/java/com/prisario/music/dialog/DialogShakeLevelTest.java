/*
 * Checks that the shake-level dialog, reached from the settings screen once shake-to-change is on,
 * saves a level one step higher when OK is clicked. The preferences are reset before and after the
 * test, and the stored level starts at 0, the start of the bar. The checks go from the opened
 * dialog's number, to the stored fraction, to the settings row's summary.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;

import app.settings.MusicPreferences;

import audio.mp3.music.player.R;

import com.prisario.music.activity.AppSettingActivity;
import com.prisario.music.view.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** With shake-to-change on, the shake level set a step higher is saved when confirmed. */
@RunWith(RobolectricTestRunner.class)
public class DialogShakeLevelTest {

    @Test
    public void raisedShakeLevelIsSaved() throws Exception {
        // Fresh preferences at the start and again at the end keep the level and the shake switch
        // out of other tests.
        com.prisario.music.activity.MusicPlayActivityTest.freshPreferences();
        MusicPreferences.getInstance2().putFloat("preference_shake_level", 0f); // the bar's start
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // Turning shake-to-change on is what makes the level row visible, and only a visible row
        // can open the dialog.
        activity.findViewById(R.id.preference_shake_change_music).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preference_shake_level).getVisibility());
        View dialog = DialogPlayCountThresholdTest.open(activity, R.id.preference_shake_level, DialogShakeLevel.class);
        assertNotNull(dialog);
        // the dialog opens on the level the settings row shows, its number written at the bar's start too
        assertEquals(((com.prisario.music.view.PreferenceItemView) activity.findViewById(R.id.preference_shake_level)).summaryView.getText().toString(),
                ((android.widget.TextView) dialog.findViewById(R.id.shake_level_number)).getText().toString());
        // At a stored level of 0 the shown number is (int)(0 * 15 + 1), which is 1.
        assertEquals("1", ((android.widget.TextView) dialog.findViewById(R.id.shake_level_number)).getText().toString());
        SeekBar seekBar = dialog.findViewById(R.id.shake_level_seek);
        int start = seekBar.getProgress();
        dialog.findViewById(R.id.shake_level_plus).performClick();
        dialog.findViewById(R.id.dialog_button_ok).performClick();

        // The saved level is the bar's progress divided by its maximum. Starting at 0, one step on
        // a bar with maximum m saves 1/m.
        assertEquals((start + 1) / (float) seekBar.getMax(),
                MusicPreferences.getInstance2().getFloat("preference_shake_level", 0.5f), 1e-6f);
        // The row's summary turns the saved fraction f into (int)(f * 15 + 1), the same rule that
        // gave 1 at the start.
        assertEquals(String.valueOf((int) ((start + 1) / (float) seekBar.getMax() * 15 + 1)),
                ((com.prisario.music.view.PreferenceItemView) activity.findViewById(R.id.preference_shake_level)).summaryView.getText().toString());
        com.prisario.music.activity.MusicPlayActivityTest.freshPreferences();
    }
}
