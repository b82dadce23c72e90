/*
 * Drives the feedback screen through a whole send. The text is typed, the tap guards' clocks are
 * reset, and a picture comes back from the picker. Once the background copy has filled
 * feedbackConfig, submit must start a chooser that wraps a multi-send mail. The mail carries the
 * text and one attachment. The second test picks a tag, turns the screen and checks that both the
 * config and the new layout still hold it. Both tests keep the ActivityController so they can
 * pause, resume or reconfigure the activity.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import app.core2.ViewUtils;
import app.util4.FeatureUtil;

import audio.mp3.music.player.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** Typed feedback is sent as a mail carrying the text and the picked picture, and the screen closes once the mail app returns; picked tags outlive a turn of the screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityFeedbackTest {

    @Test
    public void typedFeedbackAndAPickedPictureAreSentByMail() throws Exception {
        org.robolectric.android.controller.ActivityController<ActivityFeedback> screen = Robolectric.buildActivity(ActivityFeedback.class).setup();
        ActivityFeedback activity = screen.get();
        // With the input empty, submit starts disabled; typing below must enable it.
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
        ViewUtils.lastActionTime = 0;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // the add tile opens a picture picker, whose pick is attached
        activity.attachmentRecycler.getChildAt(0).findViewById(R.id.item_add).performClick();
        Intent pick = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("image/*", pick.getType());
        // An empty file is enough: the test checks that it gets attached, not its content.
        File picture = new File(activity.getExternalFilesDir(null), "screen.jpg");
        new FileOutputStream(picture).close();
        // Hands the picker intent back as if the picker had returned this file's uri.
        Shadows.shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Polls up to 50 times at 100 ms, so about five seconds, until the copied picture appears
        // in the config. Each idle delivers main-thread callbacks that the copy posted.
        for (int i = 0; i < 50 && activity.feedbackConfig.getImages().isEmpty(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle(); // the picture is copied off the main thread
        }
        activity.submitButton.performClick();

        // The mail intent is reached through the chooser's EXTRA_INTENT extra.
        Intent chooser = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("The player stops after one song"));
        ArrayList<Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, attached.size());
        // The single stream uri carries the app's file-provider authority, not the file uri handed
        // in, so the picture is shared through the provider.
        assertEquals(activity.getString(R.string.file_provider_name), attached.get(0).getAuthority());
        // A result that arrives while the screen is paused must not close it; it closes only once
        // resumed.
        screen.pause();
        Shadows.shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, null);
        assertFalse(activity.isFinishing());
        screen.resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPickedTagStaysPickedWhenTheScreenTurns() {
        org.robolectric.android.controller.ActivityController<ActivityFeedback> screen = Robolectric.buildActivity(ActivityFeedback.class).setup();
        android.view.ViewGroup tags = screen.get().findViewById(R.id.feedback_tags);
        // The second child of the tag group is tapped; its label is read to check membership after
        // the turn.
        tags.getChildAt(1).performClick();
        String tag = ((android.widget.TextView) tags.getChildAt(1)).getText().toString();
        // "+land" adds the landscape qualifier. configurationChange then delivers the new
        // configuration, which may recreate the activity. For that reason screen.get() is read
        // again below.
        org.robolectric.RuntimeEnvironment.setQualifiers("+land");
        screen.configurationChange(org.robolectric.RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertTrue(screen.get().feedbackConfig.getCategories().contains(tag));
        assertTrue(((android.view.ViewGroup) screen.get().findViewById(R.id.feedback_tags)).getChildAt(1).isSelected());
    }
}
