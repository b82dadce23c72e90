package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import audio.mp3.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The settings screen leads to the feedback and language screens. */
@RunWith(RobolectricTestRunner.class)
public class AudioSettingActivityTest {

    private static Intent lastStarted(ShadowActivity shadow) {
        Intent last = null;
        for (Intent next = shadow.getNextStartedActivity(); next != null; next = shadow.getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    @Test
    public void opensFeedbackAndLanguageScreens() {
        AudioSettingActivity activity = Robolectric.buildActivity(AudioSettingActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        lastStarted(shadow);

        activity.findViewById(R.id.preference_feedback).performClick();
        assertEquals(ActivityFeedback.class.getName(), lastStarted(shadow).getComponent().getClassName());

        activity.findViewById(R.id.preference_select_language).performClick();
        ShadowActivity.IntentForResult language = shadow.getNextStartedActivityForResult();
        assertEquals(ActivitySelectLanguage.class.getName(), language.intent.getComponent().getClassName());
        assertEquals(0, language.requestCode);
    }
}
