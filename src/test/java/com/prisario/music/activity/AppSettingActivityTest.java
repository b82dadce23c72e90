package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import app.settings.MusicPreferences;

import audio.mp3.music.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A switch row of the app settings saves its value where the player reads it. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingActivityTest {

    @Test
    public void forwardBackwardSwitchIsSavedAndShowsTheSeekStepRow() {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        View seekStep = activity.findViewById(R.id.preference_time_forward_backward);
        assertEquals(View.GONE, seekStep.getVisibility());

        activity.findViewById(R.id.preference_show_forward_backward).performClick();
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("show_forward_backward", false));
        assertEquals(View.VISIBLE, seekStep.getVisibility());
    }

    @Test
    public void bluetoothAutoStartTurnsOnOnceItsPermissionIsGranted() {
        AppSettingActivity activity = Robolectric.buildActivity(AppSettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.preference_bluetooth_auto_start).performClick();
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        activity.onRequestPermissionsResult(11, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(MusicPreferences.getInstance2().getBooleanPref("preference_bluetooth_auto_start", false));
    }
}
