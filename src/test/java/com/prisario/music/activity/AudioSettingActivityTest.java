/*
 * Checks AudioSettingActivity rows. The navigation rows must start the feedback and language
 * screens, and the fade switches must drive the VolumeFader owned by PlayerQueueManager's playback
 * controller. The hidden-folders switch must reach an open SettingActivity, and the share, rate
 * and hide-update-reminder rows must do their jobs. lastStarted drains the shadow's queue of
 * started intents and keeps the newest, so each check sees the latest click's intent rather than
 * one queued during setup.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import app.playback3.VolumeFader;
import app.settings.MusicPreferences;
import app.task.PlayerQueueManager;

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

    /**
     * Returns null when nothing was started; either way the queue is left empty.
     */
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
        // Discards whatever was started during setup.
        lastStarted(shadow);

        activity.findViewById(R.id.preference_feedback).performClick();
        assertEquals(ActivityFeedback.class.getName(), lastStarted(shadow).getComponent().getClassName());

        activity.findViewById(R.id.preference_select_language).performClick();
        // The language screen goes through startActivityForResult, which Robolectric records in a
        // separate queue, here with request code 0.
        ShadowActivity.IntentForResult language = shadow.getNextStartedActivityForResult();
        assertEquals(ActivitySelectLanguage.class.getName(), language.intent.getComponent().getClassName());
        assertEquals(0, language.requestCode);
    }
    @Test
    public void fadeRowsSetThePlayersFaderAndExcludeEachOther() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        // putIntPref takes the value before the key; storing 1000 ms makes the bar open at its
        // start.
        MusicPreferences.getInstance2().putIntPref(1000, "fade_duration"); // the bar's start
        AudioSettingActivity activity = Robolectric.buildActivity(AudioSettingActivity.class).setup().get();
        // The fader is read from the player's own controller, so the checks cover the object
        // playback uses.
        VolumeFader fader = PlayerQueueManager.getInstance().playbackController.fader;
        View seek = activity.findViewById(R.id.preference_fade_seek_layout);
        // The length row stays hidden until cross-fade is on.
        assertEquals(View.GONE, seek.getVisibility());

        activity.findViewById(R.id.preference_volume_fade).performClick();
        assertTrue(fader.volumeFadeEnabled);
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("preference_volume_fade", false));

        activity.findViewById(R.id.preference_cross_fade).performClick();
        assertTrue(fader.fadeEnabled);
        assertEquals(View.VISIBLE, seek.getVisibility());
        // the shortest length, 1 second at the bar's start, is written on opening
        assertEquals("1" + activity.getString(R.string.seconds),
                ((android.widget.TextView) activity.findViewById(R.id.preference_fade_seek_text)).getText().toString());
        // the fade length: a touch at the bar's end picks 12 seconds
        View bar = activity.findViewById(R.id.preference_fade_seek_bar);
        // The bar needs a real width before touches map to positions; 1200x60 exact specs give it
        // one.
        bar.measure(View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 1200, 60);
        long now = android.os.SystemClock.uptimeMillis();
        // A down and an up 50 ms later at x 1199, the last pixel, act as a tap at the bar's end,
        // which maps to 12000 ms.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 1199, 30, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, 1199, 30, 0));
        assertEquals(12000, fader.fadeDuration);
        // The default of 6000 differs from 12000, so only a stored value passes.
        assertEquals(12000, MusicPreferences.getInstance2().getIntPref("fade_duration", 6000));

        // gapless play turns cross-fade off, and its length row goes with it
        activity.findViewById(R.id.preference_gapless_playback).performClick();
        assertTrue(fader.gaplessPlay);
        assertFalse(fader.fadeEnabled);
        assertFalse(activity.findViewById(R.id.preference_cross_fade).isSelected());
        assertEquals(View.GONE, seek.getVisibility());
    }

    @Test
    public void hiddenFoldersSwitchReachesTheSettingsScreenBehind() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        // The settings screen is built first and kept open, so the switch on the audio screen must
        // reach it.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AudioSettingActivity activity = Robolectric.buildActivity(AudioSettingActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.hidden_folder).getVisibility());
        activity.findViewById(R.id.preference_show_hidden_folders).performClick();
        // Idling lets the posted update reach the other screen before its row is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, settings.findViewById(R.id.hidden_folder).getVisibility());
    }

    @Test
    public void aboutRowsShareRateAndHideTheUpdateReminder() {
        AudioSettingActivity activity = Robolectric.buildActivity(AudioSettingActivity.class).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        lastStarted(shadow);
        // Zeroing the timestamp and advancing the clock keeps the share click from being dropped.
        app.core2.ViewUtils.lastActionTime = 0;
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.preference_share).performClick();
        // Sharing goes through a chooser intent.
        assertEquals(Intent.ACTION_CHOOSER, lastStarted(shadow).getAction());

        activity.findViewById(R.id.preference_rate_for_us).performClick();
        // The rate dialog is kept in a static field, which is how the test reaches it.
        assertTrue(ads.exit.AdvRateDialog.currentDialog.isShowing());

        View hide = activity.findViewById(R.id.preference_hide_update_reminder);
        // The row is toggled from whatever state it starts in, so both the stored flag and the
        // selection must flip.
        boolean hidden = hide.isSelected();
        hide.performClick();
        assertEquals(!hidden, app.update.AppUpdateHelper.getInstance().preferences.getBooleanPref("KEY_HIDE_UPDATE_REMINDER", false));
        assertEquals(!hidden, hide.isSelected());
    }
}
