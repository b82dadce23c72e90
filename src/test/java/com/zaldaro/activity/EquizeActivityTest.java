package com.zaldaro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import audio.mp3.music.player.R;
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
        activity.findViewById(R.id.equize_toggle).performClick();
        assertTrue(AppContext.getInstance().isEffectEnabled());

        // dragging the first bar to its top raises the first band of the current preset to the top level
        long now = SystemClock.uptimeMillis();
        activity.bands[0].onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0f, 0f, 0));
        assertEquals(1500, AppContext.getInstance().effectManager.currentEffect.getBandLevel(0));
        assertEquals("15", activity.bandLabels[0].getText().toString());
    }
}
