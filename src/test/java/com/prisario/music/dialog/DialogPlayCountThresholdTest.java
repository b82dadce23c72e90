/*
 * Checks that the count-as-played threshold picked in settings takes effect in three places. The
 * test opens the settings screen, uses open to show the threshold dialog, picks 50% and confirms.
 * It then expects the saved preference, the play counter's live threshold and the row's summary
 * all to show the new value. open is shared with DialogPlaylistLimitTest.
 */
package com.prisario.music.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;

import app.core2.ViewUtils;

import audio.mp3.music.player.R;

import com.prisario.music.activity.AppSettingActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The play-count threshold picked in the settings is saved and used by the play counter. */
@RunWith(RobolectricTestRunner.class)
public class DialogPlayCountThresholdTest {

    /**
     * Clears the tap guard, lets one second of looper time pass, clicks the settings row and idles
     * so the dialog fragment is committed. It returns that fragment's view or, if the fragment has
     * none, the decor view of its dialog's window. It returns null when no fragment of the type is
     * shown.
     */
    static View open(AppSettingActivity activity, int row, Class<? extends DialogFragment> type) {
        // taps too close to the previous one are dropped
        ViewUtils.lastActionTime = 0;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(row).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                DialogFragment dialog = (DialogFragment) fragment;
                return dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    @Test
    public void pickedThresholdIsSavedAndApplied() {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View dialog = open(activity, R.id.preference_count_as_played, DialogPlayCountThreshold.class);
        assertNotNull(dialog);
        dialog.findViewById(R.id.percent_50_layout).performClick();
        dialog.findViewById(R.id.dialog_button_ok).performClick();

        // 0.3f is only the fallback when nothing is saved, and a delta of 0 requires exactly 0.5.
        assertEquals(0.5f, MusicPreferences.getInstance2().getFloatPref("play_count_threshold", 0.3f), 0f);
        // The new threshold reaches the running play counter at once, not only the saved
        // preference.
        assertEquals(0.5f, PlayerQueueManager.getInstance().playCounter.threshold, 0f);
        // The row's summary is formatted with the percentage, 50, not with the fraction 0.5.
        assertEquals(activity.getString(R.string.count_as_played_summary, 50),
                ((com.prisario.music.view.PreferenceItemView) activity.findViewById(R.id.preference_count_as_played)).summaryView.getText().toString());
    }
}
