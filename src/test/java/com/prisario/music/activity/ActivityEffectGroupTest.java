package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.adapter.EffectGroupHolder;
import audio.mp3.music.player.R;
import equalizer.EffectPrefs;

/** The effect-group screen: a group's Use button applies that group and stores it. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEffectGroupTest {

    @Test
    public void useButtonAppliesGroup() {
        ActivityEffectGroup activity = Robolectric.buildActivity(ActivityEffectGroup.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EffectGroupHolder row = (EffectGroupHolder) activity.recyclerView.findViewHolderForAdapterPosition(2);
        assertEquals(activity.getString(R.string.use), row.useButton.getText().toString());
        row.useButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.in_use), row.useButton.getText().toString());
        assertEquals(1, EffectPrefs.prefs.getIntPref("group_sound_effect_index", -1));
        assertTrue(EffectPrefs.prefs.getBooleanPref("group_sound_effect_enable", false));
        TextView name = activity.findViewById(R.id.effect_group_name);
        assertEquals(activity.getString(R.string.equalizer_effect_3d_rotate), name.getText().toString());
    }
}
