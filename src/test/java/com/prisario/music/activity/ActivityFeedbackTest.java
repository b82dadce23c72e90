package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.util4.FeatureUtil;

import audio.mp3.music.player.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Typed feedback is sent as a mail carrying the text. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    @Test
    public void typedFeedbackIsSentByMail() throws Exception {
        ActivityFeedback activity = Robolectric.buildActivity(ActivityFeedback.class).setup().get();
        assertFalse(activity.submitButton.isEnabled());
        // the screen's own start (its permission request) is not the mail
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
        }
        ((EditText) activity.findViewById(R.id.feedback_input)).setText("The player stops after one song");
        assertTrue(activity.submitButton.isEnabled());
        // taps closer than 680 ms to the previous one are dropped
        Field last = FeatureUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.submitButton.performClick();

        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The player stops after one song"));
    }
}
