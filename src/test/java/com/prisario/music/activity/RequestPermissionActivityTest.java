/*
 * Drives the permission screen through one full grant under Robolectric. The allow view's click
 * must request READ_MEDIA_AUDIO, and passing a granted result back must start MainActivity and
 * finish the screen.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import audio.mp3.music.player.R;

/** The permission screen asks for the audio permission and, once it is given, leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionActivityTest {

    @Test
    public void allowAsksForTheAudioPermissionAndAGrantLeadsToTheMainScreen() {
        // setup() runs the screen through create, start and resume, so its views exist before they
        // are looked up.
        RequestPermissionActivity screen = Robolectric.buildActivity(RequestPermissionActivity.class).setup().get();
        assertTrue(screen.findViewById(R.id.allow_permission_view).isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofMinutes(10)); // past any click guard
        screen.findViewById(R.id.allow_permission_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric shows no system dialog; it records each request, and the last one is read
        // back here.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertNotNull(request);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(android.Manifest.permission.READ_MEDIA_AUDIO));

        Application app = RuntimeEnvironment.getApplication();
        // Granting in the shadow application means any later permission check also sees the
        // permission as given, not only the callback.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        // Robolectric never calls this callback itself, so the test calls it with the request's
        // own code and one GRANTED entry per requested permission.
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        // Running two seconds of main-looper time lets any delayed post run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }
}
