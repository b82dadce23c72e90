/*
 * Clicks rows of AppSettingActivity under Robolectric and checks where each choice lands. Targets
 * include the preference store, the objects that read it (equalizer settings, AudioFocusManager,
 * MediaSessionManager2, ThemeManager, MainTabs), other activities left open, started intents and
 * shown dialogs. Many tests first call MusicPlayActivityTest.freshPreferences() so row defaults
 * are known. Before clicks that open dialogs, they zero ViewUtils.lastActionTime and advance the
 * main-looper clock so the throttle does not drop the tap. Plain dialogs are found with
 * ShadowDialog.getLatestDialog(), dialog fragments by scanning the support fragment manager, and
 * the @After hook drains the IO executor between tests.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import app.settings.MusicPreferences;
import com.prisario.music.view.PreferenceItemView;
import org.robolectric.shadows.ShadowDialog;

import audio.mp3.music.player.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A switch row of the app settings saves its value where the player reads it. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    /** Lets the screen's loads and effect restores that this test started finish, so that none posts back into the next test's set-up. */
    @After
    public void settle() throws Exception {
        com.prisario.video.activity.VideoFixture.waitForPools(app.support.AppHelper.getIoExecutor());
    }

    @Test
    public void tenBandSwitchShowsTheBandModeInUseAndSwitchesIt() {
        // No preferences are reset here, so the test expects the equalizer to start at ten bands
        // with the row selected; one click then leaves five.
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        PreferenceItemView tenBands = activity.findViewById(R.id.preference_use_ten_bands);
        assertEquals(10, equalizer.AppContext.getSettings().getBandCount());
        assertTrue(tenBands.selectBox.isSelected());
        tenBands.performClick();
        assertEquals(5, equalizer.AppContext.getSettings().getBandCount());
    }

    /** Taps the Bluetooth auto-start row and returns the permissions it asks for. */
    private static String[] tapBluetoothRow(AppSettingActivity activity) {
        // The clock advance keeps the throttle from dropping the click; unlike pick, this helper
        // does not zero lastActionTime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.preference_bluetooth_auto_start).performClick();
        // The shadow records the last requestPermissions call; callers reuse its array both for
        // granting and as the callback's permission list.
        return shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    }

    @Test
    public void bluetoothAutoStartTurnsOnOnceItsPermissionIsGranted() {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        String[] asked = tapBluetoothRow(activity);
        // Granting in the shadow application first makes any permission check the activity runs in
        // the callback see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        // Robolectric does not answer permission requests by itself, so the result is delivered by
        // hand with request code 11.
        activity.onRequestPermissionsResult(11, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_start", false));
    }

    @Test
    public void bluetoothRefusedShowsWhyAndOpensTheAppSettings() {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        String[] asked = tapBluetoothRow(activity);
        // Nothing is granted here, so the denied result should lead to the explanation dialog
        // rather than switching the row on.
        activity.onRequestPermissionsResult(11, asked, new int[]{PackageManager.PERMISSION_DENIED});
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_bluetooth_connect_ask_again),
                ((android.widget.TextView) dialog.findViewById(R.id.common_dialog_msg)).getText().toString());
        // The positive button of that dialog sends the user to the app details settings page.
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        // The settings page is started for a result with the same code 11 used for the permission
        // callback.
        assertEquals(11, settings.requestCode);
    }
    /** Opens the list dialog of a row and picks the entry at position. */
    private static void pick(AppSettingActivity activity, int row, int position) {
        // Zeroing the timestamp and advancing a second lets back-to-back calls of this helper each
        // register their click.
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(row).performClick();
        // These list dialogs are plain Dialogs, so they are reached through ShadowDialog rather
        // than the fragment manager.
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_list_view);
        // performItemClick with a null view and id 0 still fires the list's item listener for that
        // position.
        list.performItemClick(null, position, 0);
        // Idling runs any posted update of the row summaries before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(AppSettingActivity activity, Class<?> dialog) {
        // Idling first commits pending fragment transactions; without it a dialog shown by the
        // click would not yet be listed.
        shadowOf(Looper.getMainLooper()).idle();
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (dialog.isInstance(fragment)) return true;
        }
        return false;
    }

    @Test
    public void listRowsStoreThePickWhereItIsRead() throws Exception {
        // Known defaults are needed: the seek step row must start hidden and each read below has a
        // default that differs from the expected value.
        MusicPlayActivityTest.freshPreferences();
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View seekStep = activity.findViewById(R.id.preference_time_forward_backward);
        assertEquals(View.GONE, seekStep.getVisibility());
        activity.findViewById(R.id.preference_show_forward_backward).performClick();
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false));
        assertEquals(View.VISIBLE, seekStep.getVisibility());
        // Entry 4 of the seek step list gives 30000 ms, shown on the row as "30s".
        pick(activity, R.id.preference_time_forward_backward, 4);
        assertEquals(30000, player.TimeFormatter.getSeekMillis());
        assertEquals("30s", ((PreferenceItemView) activity.findViewById(R.id.preference_time_forward_backward)).summaryView.getText().toString());

        pick(activity, R.id.preference_queue_for_searching, 0);
        // The search queue choice is read back through the app.color MusicPreferences instance, a
        // different class from the app.settings one used above.
        assertEquals(0, app.color.MusicPreferences.getInstance().getQueueForSearching());

        pick(activity, R.id.preference_replay_gain_mode, 2);
        assertEquals(2, app.color.MusicPreferences.getInstance().getInt("replay_gain_mode", 0));
        // Any replay gain mode other than 0 is expected to reveal the preamp row; mode 2 is
        // checked here.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.preference_replay_gain_preamp).getVisibility());

        // Entry 2 of the lock time format list stores 1, so the stored value is not the list
        // position; the read's default of 2 makes a missing write fail.
        pick(activity, R.id.preference_lock_time_format, 2);
        assertEquals(1, MusicPreferences.getInstance2().getIntValue("preference_lock_time_format", 2));
        pick(activity, R.id.preference_lock_background, 0);
        // The default of 1 differs from the expected 0, so only a stored pick passes.
        assertEquals(0, MusicPreferences.getInstance2().getIntValue("lock_background", 1));
        assertEquals(activity.getString(R.string.lock_screen_theme),
                ((PreferenceItemView) activity.findViewById(R.id.preference_lock_background)).summaryView.getText().toString());

        pick(activity, R.id.preference_playlist_add_position, 1);
        // The add position choice is reported in the row's tipsView, not its summaryView.
        assertEquals(activity.getString(R.string.add_music_position_end),
                ((PreferenceItemView) activity.findViewById(R.id.preference_playlist_add_position)).tipsView.getText().toString());
    }

    @Test
    public void rowsOpenTheirScreensAndDialogs() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // Parallel arrays: the row at index i must start the activity at index i.
        int[] screens = {R.id.preference_find_duplicate, R.id.preference_deleted_music, R.id.preference_status_bar_lyrics};
        Class<?>[] opened = {ActivityDuplicatedFinder.class, ActivityDeletedMusic.class, ActivityStatusBarLyrics.class};
        for (int i = 0; i < screens.length; i++) {
            activity.findViewById(screens[i]).performClick();
            // getNextStartedActivity pops the queue, so each check sees the intent started by that
            // loop's click.
            assertEquals(opened[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        int[] rows = {R.id.preference_accent_color, R.id.preference_library_order, R.id.preference_replay_gain_preamp};
        Class<?>[] dialogs = {com.prisario.music.dialog.DialogAccentColorPicker.class, com.prisario.music.dialog.DialogTabManager.class,
                com.prisario.music.dialog.DialogReplayGainPreamp.class};
        for (int i = 0; i < rows.length; i++) {
            // Each dialog row needs its own timestamp reset and clock advance, or clicks after the
            // first would come too soon and be dropped.
            app.core2.ViewUtils.lastActionTime = 0;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            activity.findViewById(rows[i]).performClick();
            assertTrue(dialogs[i].getSimpleName(), shows(activity, dialogs[i]));
        }
    }

    @Test
    public void switchesReachTheCodeThatReadsThem() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // simultaneous play: the player no longer asks the system for the audio focus
        app.task.AudioFocusManager focus = app.task.AudioFocusManager.getInstance();
        // The shadow wraps the AudioManager the focus manager actually uses, so its requests are
        // recorded.
        org.robolectric.shadows.ShadowAudioManager audio = shadowOf(focus.focusController.audioManager);
        focus.requestFocus();
        Object asked = audio.getLastAudioFocusRequest();
        // A request must exist before the switch, or the identity check below would pass without
        // proving anything.
        assertTrue(asked != null);
        activity.findViewById(R.id.preference_simultaneous_play).performClick();
        assertTrue(focus.simultaneousPlay);
        focus.requestFocus();
        // The same object as before means the second requestFocus sent no new request to the
        // system.
        assertTrue(asked == audio.getLastAudioFocusRequest());
        // Turning simultaneous play on also shows a tip dialog.
        assertTrue(shows(activity, com.prisario.music.dialog.DialogSimultaneousTip.class));

        // screens left open behind the settings follow the switches: the mini player's swipe, the hidden-folders row
        ActivityPlayList list = Robolectric.buildActivity(ActivityPlayList.class).setup().get();
        // Both screens are built after the settings screen and stay alive, so the switch clicks
        // must reach them while they are open.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Lets their posted start-up work run before their views are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.findViewById(R.id.main_control_pager).isEnabled());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.hidden_folder).getVisibility());
        activity.findViewById(R.id.preference_swipe_change_songs).performClick();
        activity.findViewById(R.id.preference_show_hidden_folders).performClick();
        // Lets any posted updates reach the other two screens before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.findViewById(R.id.main_control_pager).isEnabled());
        assertEquals(View.GONE, settings.findViewById(R.id.hidden_folder).getVisibility());

        // the colour switch is usable only with the old-style notification
        View color = activity.findViewById(R.id.preference_use_color_notification);
        View old = activity.findViewById(R.id.preference_use_old_notification);
        // The colour row's enabled state follows the old-style row's selection, checked both
        // before and after the toggle.
        assertEquals(old.isSelected(), color.isEnabled());
        old.performClick();
        assertEquals(old.isSelected(), color.isEnabled());
        // Toggling the old-style row also starts a service with the notification-style action.
        assertEquals("ACTION_NOTIFICATION_STYLE", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getAction());
    }

    @Test
    public void resumeDialogTurnsSimultaneousPlayOffForThePlayerToo() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        app.task.AudioFocusManager focus = app.task.AudioFocusManager.getInstance();
        // The controller is kept so the test can drive pause and resume.
        org.robolectric.android.controller.ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class).setup();
        AppSettingActivity activity = controller.get();
        activity.findViewById(R.id.preference_simultaneous_play).performClick();
        assertTrue(focus.simultaneousPlay);
        // Pausing first makes the later resume run onResume again, where the pending flag is
        // picked up.
        controller.pause();
        // left by a focus loss while the app was hidden: the screen offers to resume when it comes back
        focus.pendingResume = true;
        controller.resume();
        assertTrue(shows(activity, com.prisario.music.dialog.DialogResumePlay.class));
        View dialog = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.prisario.music.dialog.DialogResumePlay) dialog = fragment.getView();
        }
        // Tapping the simultaneous-play row inside the resume dialog changes its choice, and OK
        // applies it to both the store and AudioFocusManager.
        dialog.findViewById(R.id.dialog_simultaneous_play_layout).performClick();
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // The default of true means only a stored false passes.
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("simultaneous_play", true));
        assertFalse(focus.simultaneousPlay);
    }

    @Test
    public void lockScreenSwitchAsksForOverlayFirstThenListensForScreenOn() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        org.robolectric.android.controller.ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class).setup();
        AppSettingActivity activity = controller.get();
        View lock = activity.findViewById(R.id.preference_lock_screen);
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lock.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.music.dialog.DialogLockScreenPermission ask = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.prisario.music.dialog.DialogLockScreenPermission) ask = (com.prisario.music.dialog.DialogLockScreenPermission) fragment;
        }
        // The first tap only opens the permission ask; the switch is not stored as on yet.
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen", false));

        // the user is sent to grant the overlay permission and comes back with it
        ask.getView().findViewById(R.id.common_dialog_positive).performClick();
        // The positive button must start some activity where the overlay permission is granted.
        assertTrue(shadowOf(activity).getNextStartedActivity() != null);
        // The shadow reports the overlay permission as held from here on.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // Pause and resume make the screen check the permission again on return, which completes
        // turning the switch on.
        controller.pause().resume();
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen", false));
        assertTrue(lock.isSelected());
        // Once on, the AdSignalManager singleton is expected to hold a target.
        assertTrue(app.task.AdSignalManager.getInstance().target != null);

        // With the permission now held, a second click turns the row off straight away; the
        // default of true proves false was written.
        lock.performClick();
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("preference_lock_screen", true));
        assertFalse(lock.isSelected());
    }

    @Test
    public void lockScreenPermissionAskRebuiltAfterATurnCloses() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        org.robolectric.android.controller.ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class).setup();
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        controller.get().findViewById(R.id.preference_lock_screen).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.prisario.music.dialog.DialogLockScreenPermission));

        // the screen turns with the ask open: the rebuilt ask, with no request to act on, does not stay
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the restored ask must have removed itself.
        assertFalse(controller.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.prisario.music.dialog.DialogLockScreenPermission));
    }

    @Test
    public void bluetoothLyricTurnsOnOnlyAfterConfirmingAndKeepAliveAsksToRun() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View lyric = activity.findViewById(R.id.preference_bluetooth_lyric);
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The row's start state isn't fixed here, so it is switched off first if on, making the
        // next click go from off to on.
        if (lyric.isSelected()) lyric.performClick();
        assertFalse(app.widget.MediaSessionManager2.getInstance().bluetoothLyricEnabled);
        // A second clock gap keeps the following click from being dropped as too close to the
        // first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        lyric.performClick();
        // Turning the row on waits for confirmation, so it stays unselected until the positive
        // button.
        assertFalse(lyric.isSelected());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertTrue(lyric.isSelected());
        assertTrue(app.widget.MediaSessionManager2.getInstance().bluetoothLyricEnabled);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.preference_keep_alive_background).performClick();
        // The default of true means this passes only once the click has stored false, before the
        // dialog is answered.
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("show_keep_alive_dot", true));
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        // Confirming asks the system to exempt the app from battery optimisations.
        assertEquals(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void darkModeRowSwitchesToTheNightThemeAndBack() throws Exception {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View dark = activity.findViewById(R.id.preference_dark_mode);
        // Two rounds flip from whatever theme is current to the other and back, so the test holds
        // from either start.
        for (int i = 0; i < 2; i++) {
            boolean night = app.image.transform.ThemeManager.getInstance().getTheme() instanceof app.image.transform.NightTheme;
            dark.performClick();
            // The theme change finishes off the main thread, so this polls up to 50 times, 50 ms
            // apart (about 2.5 s), idling the looper until the theme class flips.
            for (int wait = 0; wait < 50 && (app.image.transform.ThemeManager.getInstance().getTheme() instanceof app.image.transform.NightTheme) == night; wait++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(!night, app.image.transform.ThemeManager.getInstance().getTheme() instanceof app.image.transform.NightTheme);
            assertEquals(!night, dark.isSelected());
            // what the theme engine reads back from the store when the app starts again
            assertEquals(!night, app.image.transform.ThemeManager.getInstance().createDefaultTheme() instanceof app.image.transform.NightTheme);
        }
    }

    @Test
    public void accentColourPickedOnTheGridIsApplied() {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.preference_accent_color).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.music.dialog.DialogAccentColorPicker dialog = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.prisario.music.dialog.DialogAccentColorPicker) dialog = (com.prisario.music.dialog.DialogAccentColorPicker) fragment;
        }
        int[] colours = app.image.transform.ThemeManager.PRESET_COLORS;
        // Preset 3 is picked, or preset 4 when the accent already equals preset 3, so the click
        // changes the colour.
        int pick = app.image.transform.ThemeManager.getInstance().getTheme().getAccentColor() == colours[3] ? 4 : 3;
        // Measuring and laying out at 1000x1000 creates the grid's view holders; without it the
        // lookup below returns null.
        dialog.colorRecycler.measure(0, 0);
        dialog.colorRecycler.layout(0, 0, 1000, 1000);
        dialog.colorRecycler.findViewHolderForAdapterPosition(pick).itemView.findViewById(R.id.accent_color_image).performClick();
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(colours[pick], app.image.transform.ThemeManager.getInstance().getTheme().getAccentColor());
    }
    @Test
    public void libraryOrderRowNamesEachTabOnce() {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        // The expected summary names the five tabs in their default order, joined with ", ".
        String tabs = String.join(", ", activity.getString(R.string.songs), activity.getString(R.string.folders),
                activity.getString(R.string.albums), activity.getString(R.string.artists), activity.getString(R.string.genres));
        assertEquals(activity.getString(R.string.library_order_custom_tip, tabs),
                ((PreferenceItemView) activity.findViewById(R.id.preference_library_order)).summaryView.getText().toString());
    }
    @Test
    public void libraryOrderHidesTabsButKeepsOneForTheLibraryPage() throws Exception {
        MusicPlayActivityTest.freshPreferences();
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.preference_library_order).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.music.dialog.DialogTabManager dialog = null;
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.prisario.music.dialog.DialogTabManager) dialog = (com.prisario.music.dialog.DialogTabManager) fragment;
        }
        androidx.recyclerview.widget.RecyclerView rows = dialog.getView().findViewById(R.id.tab_manager_recycler);
        rows.measure(0, 0);
        // The taller 2000 px layout gives all five rows view holders.
        rows.layout(0, 0, 1000, 2000);
        // every tab but the songs is hidden; the last one shown can't be
        for (int row : new int[]{1, 2, 3, 4, 0}) {
            rows.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tab_manager_item_select).performClick();
        }
        dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
        // loadTabs reads back what the dialog stored on OK: one visible tab, whose id is 0.
        java.util.List tabs = ui.MainTabs.loadTabs();
        assertEquals(1, ui.MainTabs.countVisible(tabs));
        assertEquals(0, ui.MainTabs.getTabIdAt(tabs, 0));
    }
    @Test
    public void notificationRowShowsWhileNotificationsAreOffAndLeadsToTheirSettings() throws Exception {
        android.app.NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class);
        // Notifications are turned off before the activity is built, so the row shows from
        // creation.
        shadowOf(manager).setNotificationsEnabled(false);
        org.robolectric.android.controller.ActivityController<AppSettingActivity> controller = Robolectric.buildActivity(AppSettingActivity.class).setup();
        AppSettingActivity activity = controller.get();
        View row = activity.findViewById(R.id.preference_use_notification);
        assertEquals(View.VISIBLE, row.getVisibility());
        app.core2.ViewUtils.lastActionTime = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        // The positive button opens the system page for this app's notification settings.
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

        shadowOf(manager).setNotificationsEnabled(true);
        // Pause and resume make the screen re-read the notification state and hide the row.
        controller.pause().resume();
        assertEquals(View.GONE, row.getVisibility());
    }
}
