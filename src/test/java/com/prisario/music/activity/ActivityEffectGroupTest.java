/*
 * Robolectric tests of the effect-group screen, each building ActivityEffectGroup and idling the
 * main looper so its posted list and header updates land before anything is read. The row checked
 * is always the one at adapter position 2, which holds the group stored as index 1. Results are
 * read from the views, from the EffectPrefs store and from the AppContext current effect, all
 * shared beyond one test. The contrast test swaps the global theme and puts it back in a finally
 * block.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapter.EffectGroupHolder;
import audio.mp3.music.player.R;
import com.prisario.music.view.SeekBar;
import equalizer.AppContext;
import player.AudioHelper;
import equalizer.EffectPrefs;

/** The effect-group screen: a group's Use button applies that group and stores it; the header's switch and volume bar. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEffectGroupTest {

    /** The screen keeps its own dark background, which its white status-bar icons and texts read on, also on the white theme. */
    @Test
    public void textsReadOnTheScreensDarkBackgroundOnTheWhiteTheme() {
        // Kept so the finally block can restore it; without that, later tests would run on the
        // white theme.
        app.theme.ThemeProvider before = app.image.transform.ThemeManager.getInstance().getCurrentTheme();
        app.image.transform.ColorTheme white = new app.image.transform.ColorTheme();
        // As an int colour, -1 is 0xFFFFFFFF, opaque white, for all three theme colours.
        white.leftTopColor = white.rightBottomColor = white.themeColor = -1;
        app.image.transform.ThemeManager.getInstance().setCurrentTheme(white);
        try {
            ActivityEffectGroup activity = Robolectric.buildActivity(ActivityEffectGroup.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            View root = ((android.view.ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
            // The cast holds only while the root's background is a plain ColorDrawable; this one
            // colour is what every text is measured against.
            int background = ((android.graphics.drawable.ColorDrawable) root.getBackground()).getColor();
            EffectGroupHolder row = (EffectGroupHolder) activity.recyclerView.findViewHolderForAdapterPosition(2);
            TextView[] texts = {activity.findViewById(R.id.effect_group_tip_1), activity.findViewById(R.id.effect_group_name),
                    row.nameText, app.color.ToolbarUtils.findTitleView(activity.findViewById(R.id.toolbar))};
            for (TextView text : texts) {
                // A ratio of 4.5 to 1 is the usual minimum contrast for normal-size text;
                // calculateContrast returns a value from 1 to 21.
                assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(text.getCurrentTextColor(), background) >= 4.5);
            }
        } finally {
            app.image.transform.ThemeManager.getInstance().setCurrentTheme(before);
        }
    }

    @Test
    public void useButtonAppliesGroup() {
        ActivityEffectGroup activity = Robolectric.buildActivity(ActivityEffectGroup.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EffectGroupHolder row = (EffectGroupHolder) activity.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals(activity.getString(R.string.use), row.useButton.getText().toString());
        // The label changes only after a posted update, hence the idle before the second read.
        row.useButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.in_use), row.useButton.getText().toString());
        // The group at row 2 is saved as index 1, with the enable flag set.
        assertEquals(1, EffectPrefs.prefs.getIntPref("group_sound_effect_index", -1));
        assertTrue(EffectPrefs.prefs.getBooleanPref("group_sound_effect_enable", false));
        TextView name = activity.findViewById(R.id.effect_group_name);
        assertEquals(activity.getString(R.string.equalizer_effect_3d_rotate), name.getText().toString());
    }

    @Test
    public void headerSwitchTurnsTheStoredGroupOffAndOnAndItsBarSetsTheVolume() {
        // Written before the activity is built, so the header starts on group index 1.
        EffectPrefs.prefs.putIntPref(1, "group_sound_effect_index");
        ActivityEffectGroup activity = Robolectric.buildActivity(ActivityEffectGroup.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View toggle = activity.findViewById(R.id.effect_group_select);
        TextView name = activity.findViewById(R.id.effect_group_name);
        // The switch may start on from shared state left by other code; turning it off first gives
        // a known starting point.
        if (toggle.isSelected()) {
            toggle.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppContext.getInstance().currentEffect.isUserDefined());
        assertFalse(name.isSelected());
        // The current drawable of the state-based image is kept so that a change after the tap can
        // be seen.
        android.graphics.drawable.Drawable off = ((android.widget.ImageView) toggle).getDrawable().getCurrent();

        toggle.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(off.getConstantState() != ((android.widget.ImageView) toggle).getDrawable().getCurrent().getConstantState());
        assertTrue(EffectPrefs.prefs.getBooleanPref("group_sound_effect_enable", false));
        // Type 1 matches the index stored above, so turning on brings back the stored group.
        assertEquals(1, AppContext.getInstance().currentEffect.getType());
        assertTrue(name.isSelected() && toggle.isSelected());
        EffectGroupHolder row = (EffectGroupHolder) activity.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals(activity.getString(R.string.in_use), row.useButton.getText().toString());

        // a tap at the right end of the volume bar turns the music volume fully up
        SeekBar volume = activity.findViewById(R.id.effect_group_volume_seek);
        long now = SystemClock.uptimeMillis();
        // A down and an up at x equal to the bar's width and at half its height, at the same
        // moment, act as a tap on the bar's right end.
        volume.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, volume.getWidth(), volume.getHeight() / 2f, 0));
        volume.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, volume.getWidth(), volume.getHeight() / 2f, 0));
        assertEquals(AudioHelper.getInstance().getMaxVolume(), AudioHelper.getInstance().getVolume());
    }
}
