/*
 * Three Robolectric tests build the settings screen through its full lifecycle, tap its rows and
 * check what each tap leaves behind. The checks look at the started-activity queue recorded by the
 * ShadowActivity, the flags held by the update and preference singletons, the dialog that is
 * showing, and a destroyed screen's text view. Those singletons, ThemeManager, UpdateManager,
 * MusicPreferences and AppWallManager, outlive each built activity. Each test therefore reads
 * their state as it finds it or compares against it, rather than assuming defaults.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.update2.UpdateManager;
import audio.mp3.music.player.R;
import com.prisario.music.activity.video.CustomVideoSettingsActivity;

/** The settings screen: its rows open their screens and the rate dialog, the update-reminder row is kept where the update check reads it, and the keep-alive row asks to be let run. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Each row must start exactly one screen. The chooser for share, the request code for language
     * and the rate dialog are each checked on their own.
     */
    @Test
    public void rowsOpenTheirScreens() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // the toolbar's title in the theme's title colour (white on the dark default theme)
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.Toolbar toolbar = activity.findViewById(R.id.toolbar);
        android.widget.TextView title = null;
        // The title is taken from the last TextView child of the toolbar. If the toolbar has no
        // TextView, title stays null and the assertion below fails with a NullPointerException.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof android.widget.TextView) title = (android.widget.TextView) toolbar.getChildAt(i);
        }
        assertEquals(activity.getString(R.string.settings), title.getText().toString());
        assertEquals(app.image.transform.ThemeManager.getInstance().getCurrentTheme().getTextColorU(), title.getCurrentTextColor());
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // This array and screens are matched by index: row i must open screens[i]. A new row goes
        // into both arrays at the same position.
        int[] rows = {R.id.app_setting, R.id.audio_setting, R.id.video, R.id.lyrics, R.id.headset, R.id.hidden_folder,
                R.id.preference_feedback, R.id.preference_faq, R.id.preference_manage_subscription};
        Class<?>[] screens = {AppSettingActivity.class, AudioSettingActivity.class, CustomVideoSettingsActivity.class,
                LyricSettingActivity.class, HeadsetSettingActivity.class, ActivityHiddenFolders.class, ActivityFeedback.class,
                ActivityFaq.class, ActivitySubscriptionManager.class};
        for (int i = 0; i < rows.length; i++) {
            activity.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent from the shadow's queue, so each click is
            // checked against its own intent. A row that starts nothing yields null and fails on
            // getComponent.
            Intent next = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }
        activity.findViewById(R.id.select_language_layout).performClick();
        // The language screen is started for a result, so its intent is held in the for-result
        // queue, together with the request code.
        ShadowActivity.IntentForResult language = shadow.getNextStartedActivityForResult();
        assertEquals(ActivitySelectLanguage.class.getName(), language.intent.getComponent().getClassName());
        // The test pins 13 as the request code that the settings screen uses for the language
        // screen.
        assertEquals(13, language.requestCode);
        activity.findViewById(R.id.preference_share).performClick();
        // Share goes through a system chooser, so the started intent's action is ACTION_CHOOSER
        // and not the wrapped send action.
        assertEquals(Intent.ACTION_CHOOSER, shadow.getNextStartedActivity().getAction());
        activity.findViewById(R.id.preference_rate_for_us).performClick();
        // The rate dialog is reached through its static currentDialog field, so this test works
        // only while the dialog keeps setting that field.
        assertTrue(ads.exit.AdvRateDialog.currentDialog.isShowing());
    }

    @Test
    public void updateReminderRowIsReadByTheUpdateCheckAndKeepAliveAsksToRun() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The flag is read first because the UpdateManager singleton may carry it over from
        // earlier tests. The click is expected to invert it, whichever value it started with.
        boolean hidden = UpdateManager.getInstance().isUpdateReminderHidden();
        android.widget.ImageView box = activity.findViewById(R.id.hide_update_checkbox);
        // getCurrent picks the drawable the checkbox's state list shows for its current state. It
        // is compared after the click to prove the shown image changed.
        android.graphics.drawable.Drawable before = box.getDrawable().getCurrent();
        activity.findViewById(R.id.preference_hide_update_reminder).performClick();
        assertEquals(!hidden, UpdateManager.getInstance().isUpdateReminderHidden());
        assertEquals(!hidden, box.isSelected());
        assertTrue(before.getConstantState() != box.getDrawable().getCurrent().getConstantState());

        MusicPlayActivityTest.allowTap();
        activity.findViewById(R.id.keep_alive_layout).performClick();
        // A second of virtual time runs the delayed tasks the keep-alive click posts, including
        // the one that shows its dialog.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The default is true, so reading false proves the click stored false for the dot flag.
        assertFalse(app.color.MusicPreferences.getInstance().getBoolean("show_keep_alive_dot", true));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
    }

    /** A closed settings screen is told of no further change of the app wall (each one opened stayed on the wall's listener list). */
    @Test
    public void aClosedScreenIsNoLongerToldOfAppWallChanges() {
        // The controller is kept so the screen can be taken through pause, stop and destroy
        // afterwards.
        org.robolectric.android.controller.ActivityController<SettingActivity> screen = Robolectric.buildActivity(SettingActivity.class).setup();
        android.widget.TextView count = screen.get().findViewById(R.id.preference_hot_app_count);
        screen.pause().stop().destroy();
        // A marker is written into the destroyed screen's view. If the screen still listened, the
        // reset below would overwrite the marker with a count.
        count.setText("closed");
        app.wall2.AppWallManager.getInstance().getGiftStore().reset(); // as a new session of the wall starts
        assertEquals("closed", count.getText().toString());
    }
}
