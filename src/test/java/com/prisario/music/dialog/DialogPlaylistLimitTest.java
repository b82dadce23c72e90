/*
 * Checks the playlist track limit dialog opened from settings through
 * DialogPlayCountThresholdTest.open. The test picks the row at index 7 and confirms a typed 0,
 * which must be refused with an input error toast. A typed 25 must then be saved as index 7 with
 * an effective limit of 25.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.executor.PlaylistTrackLimit;

import audio.mp3.music.player.R;

import com.prisario.music.activity.AppSettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A typed playlist track limit is saved; a limit that isn't positive is refused. */
@RunWith(RobolectricTestRunner.class)
public class DialogPlaylistLimitTest {

    @Test
    public void typedLimitIsSavedAndAZeroLimitRefused() {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View dialog = DialogPlayCountThresholdTest.open(activity, R.id.preference_playlist_track_limit, DialogPlaylistLimit.class);
        assertNotNull(dialog);
        ViewGroup rows = dialog.findViewById(R.id.playlist_limit_container);
        // Selects the eighth row of the container; after the valid save, the stored index is 7.
        rows.getChildAt(7).performClick();
        EditText input = dialog.findViewById(R.id.playlist_limit_edittext);

        input.setText("0");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // A limit of 0 is refused with the input_error toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.input_error), ShadowToast.getTextOfLatestToast());

        input.setText("25");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // After a positive value is typed, the saved index is the chosen row's and the effective
        // limit is the typed 25.
        assertEquals(7, PlaylistTrackLimit.getPlaylistLimitIndex());
        assertEquals(25, PlaylistTrackLimit.getEffectiveTrackLimit());
    }
}
