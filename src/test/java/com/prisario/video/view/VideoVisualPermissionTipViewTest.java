/*
 * Robolectric test that gives the app access to user-selected visual media only. It denies
 * READ_MEDIA_VIDEO and READ_MEDIA_AUDIO, grants READ_MEDIA_VISUAL_USER_SELECTED and blocks
 * all-files access. It then opens the video library and checks that the banner shows, that its
 * button opens the guide dialog, and that the banner hides once full access is granted.
 */
package com.prisario.video.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import audio.mp3.music.player.R;
import com.prisario.video.activity.VideoFixture;
import com.prisario.video.activity.VideoMainActivity;

/** With access to chosen videos only (Android 14), the video library shows the banner, and its button explains how to allow all. */
@RunWith(RobolectricTestRunner.class)
public class VideoVisualPermissionTipViewTest {
    @Before
    public void setUp() throws Exception {
        VideoFixture.fresh();
    }

    @Test
    public void partialAccessShowsTheBannerAndItsGuide() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        AppOpsManager appOps = app.getSystemService(AppOpsManager.class); // no all-files access
        // MODE_ERRORED denies the MANAGE_EXTERNAL_STORAGE app op for this uid and package.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        VideoMainActivity main = Robolectric.buildActivity(VideoMainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.permissionTipView.getVisibility());

        main.permissionTipView.allowButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The guide dialog is recognised by the dialog_tip_4 view inside it.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tip_4));

        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // After full access is granted, the banner is rechecked directly, without restarting the
        // activity.
        main.permissionTipView.updateVisibility();
        assertEquals(View.GONE, main.permissionTipView.getVisibility());
    }
}
