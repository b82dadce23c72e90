/*
 * Checks the lyric settings activity's items. The Bluetooth lyric switch is checked against both
 * the media session manager's flag and the stored bluetooth_lyric preference. The status-bar item
 * is checked for its title and the screen it opens. The desktop-lyrics item is checked through its
 * overlay-permission flow across an activity restart. Static state that earlier tests leave behind
 * is cleared first: the tap guard's last action time and, for the desktop lyrics, the manager's
 * cached instance.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import app.settings.MusicPreferences;
import audio.mp3.music.player.R;
import app.widget.MediaSessionManager2;

/** Lyric settings: the Bluetooth lyric switch turns off at once and on after confirming, and is kept; the status-bar item is named and opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class LyricSettingActivityTest {
    @Test
    public void togglesBluetoothLyricAndOpensStatusBarScreen() {
        app.core2.ViewUtils.lastActionTime = 0; // the tap guard's clock of an earlier test
        LyricSettingActivity activity = Robolectric.buildActivity(LyricSettingActivity.class).setup().get();
        // The switch starts selected, so the first tap turns it off at once with no dialog,
        // updating the manager flag and the stored value together.
        assertTrue(activity.bluetoothLyricItem.isSelected());

        activity.bluetoothLyricItem.performClick();
        assertFalse(activity.bluetoothLyricItem.isSelected());
        assertFalse(MediaSessionManager2.getInstance().bluetoothLyricEnabled);
        assertFalse(MusicPreferences.getInstance2().getBooleanPref("bluetooth_lyric", true));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Turning it on again, one second of looper time later, opens a confirmation dialog; only
        // its positive button turns the switch, the manager flag and the preference back on.
        activity.bluetoothLyricItem.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.common_dialog_positive).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.bluetoothLyricItem.isSelected());
        assertTrue(MediaSessionManager2.getInstance().bluetoothLyricEnabled);
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("bluetooth_lyric", false));

        android.widget.TextView title = activity.statusBarLyricItem.findViewById(R.id.title); // the status-bar item is named
        assertEquals(activity.getString(R.string.lo_pref_status_bar_lyrics), title.getText().toString());
        // The item does not toggle anything itself; it starts the status-bar lyrics activity, read
        // as the next started intent.
        activity.statusBarLyricItem.performClick();
        assertEquals(ActivityStatusBarLyrics.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
    @Test
    public void desktopLyricsTurnOnOnceTheOverlayPermissionAskedForIsGranted() {
        app.core2.ViewUtils.lastActionTime = 0;
        app.renrevik.DesktopLyricsManager.instance = null; // a manager of an earlier test holds that test's window
        org.robolectric.android.controller.ActivityController<LyricSettingActivity> controller = Robolectric.buildActivity(LyricSettingActivity.class).setup();
        LyricSettingActivity activity = controller.get();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Without the overlay permission the tap leaves the box unticked and shows a dialog; its
        // positive button starts the system overlay permission screen.
        activity.rennoVioItem.performClick();
        assertFalse(activity.rennoVioItem.checkboxView.isSelected());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        assertEquals(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Shadows.shadowOf(activity).getNextStartedActivity().getAction());

        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true);
        // After the permission is granted in the shadow settings, the controller runs through
        // pause, stop, restart, start and resume, as when the user comes back from the system
        // screen. The item then shows ticked and show_desktop_lyrics is stored true.
        controller.pause().stop().restart().start().resume();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(activity.rennoVioItem.checkboxView.isSelected());
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("show_desktop_lyrics", false));
        // Hides the desktop lyrics again, so the manager does not stay in the showing state after
        // this test.
        app.renrevik.DesktopLyricsManager.getInstance().setShowing(false);
    }
}
