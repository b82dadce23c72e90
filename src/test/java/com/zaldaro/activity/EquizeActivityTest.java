/*
 * Two Robolectric tests open EquizeActivity against the shared AppContext singleton. Each first
 * polls until the preset list has loaded, because the program loads it on a worker. The tests then
 * check that the switch enables effects, that touching a band bar sets that band's level, and that
 * a chosen preset and reverb take effect. They also check that saving appends a preset under the
 * name typed in the dialog.
 */
package com.zaldaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import audio.mp3.music.player.R;
import app.equalizer2.EqualizerPreset;
import com.zaldaro.b.Preset;
import equalizer.AppContext;

/** The other line's equalizer screen: its switch and its band bars change the program's effects. */
@RunWith(RobolectricTestRunner.class)
public class EquizeActivityTest {

    @Test
    public void switchAndBandReachTheProgramsEffects() throws Exception {
        // the program loads its presets on a worker at start; the screen lists them
        for (int i = 0; i < 100 && AppContext.getInstance().effectManager.effects.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EquizeActivity activity = Robolectric.buildActivity(EquizeActivity.class).setup().get();
        // The click is unconditional, so the assertion only holds if the switch starts off.
        activity.findViewById(R.id.equize_toggle).performClick();
        assertTrue(AppContext.getInstance().isEffectEnabled());

        // dragging the first bar to its top raises the first band of the current preset to the top level
        long now = SystemClock.uptimeMillis();
        // On this bar y = 0 is its top, so a single ACTION_DOWN there sets the top level without
        // any move events.
        activity.bands[0].onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0));
        assertEquals(1500, AppContext.getInstance().effectManager.currentEffect.getBandLevel(0));
        // The label shows the level divided by 100: 1500 becomes "15".
        assertEquals("15", activity.bandLabels[0].getText().toString());
    }

    @Test
    public void chosenPresetAndReverbApplyAndSaveStoresTheBandsUnderTheTypedName() throws Exception {
        for (int i = 0; i < 100 && AppContext.getInstance().effectManager.effects.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EquizeActivity activity = Robolectric.buildActivity(EquizeActivity.class).setup().get();
        // Here the switch is clicked only when it is off, so the test does not depend on the state
        // that is already set.
        if (!activity.enableToggle.isChecked()) {
            activity.findViewById(R.id.equize_toggle).performClick();
        }
        activity.effectSpinner.setSelection(4);
        // Idling runs the spinner's selection callback, which applies the chosen preset.
        shadowOf(Looper.getMainLooper()).idle();
        Preset chosen = activity.presetAdapter.getPreset(4);
        assertEquals(chosen.source.type, AppContext.getInstance().effectManager.currentEffect.type);
        // Bar progress is the band level shifted by maxBandLevel, so negative levels map to
        // non-negative progress: with a maxBandLevel of 1500, a level of -300 gives 1200.
        assertEquals(chosen.band1 + activity.maxBandLevel, activity.bands[0].getProgress());
        assertEquals(chosen.band1, AppContext.getSettings().getBandLevel(0));

        Spinner reverb = activity.findViewById(R.id.equize_sp_reverb);
        reverb.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, AppContext.getSettings().reverbPreset);

        // The new preset is expected at index count, which is read after the save below.
        int count = AppContext.getInstance().effectManager.effects.size();
        activity.findViewById(R.id.equze_btn_save).performClick();
        AlertDialog save = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(save).getView()).setText("Mine");
        save.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving finishes asynchronously, so this polls up to 100 times, 20 ms apart, until the
        // list grows.
        for (int i = 0; i < 100 && AppContext.getInstance().effectManager.effects.size() == count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        EqualizerPreset mine = AppContext.getInstance().effectManager.effects.get(count);
        assertEquals("Mine", mine.getName());
        // The saved preset holds the current band values, here the chosen preset's first band.
        assertEquals(chosen.band1, mine.getBandLevel(0));
    }
}
