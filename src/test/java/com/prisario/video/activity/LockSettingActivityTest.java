package com.prisario.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.hidevideo.VideoPreferences;
import audio.mp3.music.player.R;

/** A new lock is kept only when the second entry matches the first; a mismatch starts over. */
@RunWith(RobolectricTestRunner.class)
public class LockSettingActivityTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void aMismatchedConfirmationKeepsNothingAndStartsOver() {
        SharedPreferences store = (SharedPreferences) VideoPreferences.getInstance().store;
        LockSettingActivity setting = Robolectric.buildActivity(LockSettingActivity.class).setup().get();
        TextView tip = setting.findViewById(R.id.password_tip_view);
        setting.showMessage("1236"); // a pattern, the first lock offered
        setting.showMessage("1239");
        assertFalse(setting.isFinishing());
        assertEquals(setting.getString(R.string.video_pattern_not_match), tip.getText().toString());
        assertNull(store.getString("key_safe_pattern_password", null));

        setting.showMessage("1478");
        setting.showMessage("1478");
        assertTrue(setting.isFinishing());
        assertEquals("1478", store.getString("key_safe_pattern_password", null));
        assertTrue(store.getBoolean("key_safe_lock_type", false));
    }
}
