/*
 * Checks that setting a song as the ringtone first sends the user to the system page for the
 * write-settings permission, then sets the ringtone after the activity comes back with the
 * permission granted. The test sets the app-op mode through the shadow AppOpsManager, clicks the
 * dialog's ringtone button, and finds the settings request among the activity's results. It then
 * resumes the activity and checks three things: the default ringtone URI, the success toast, and
 * the IS_RINGTONE value written through the content resolver.
 */
package com.prisario.music.dialog;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AppOpsManager;
import android.content.Context;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.equalizer2.Music;
import audio.mp3.music.player.R;
import com.prisario.music.activity.ActivityDeletedMusic;

/** Setting a song as the ringtone first asks for the system-settings permission, then sets it once the app comes back with it. */
@RunWith(RobolectricTestRunner.class)
public class DialogSetRingtoneTest {

    @Test
    public void ringtoneIsSetOnceTheSettingsPermissionIsGranted() throws Exception {
        // The controller is kept so the activity can later be taken through stop and resume, which
        // is when the dialog checks the permission again.
        ActivityController<ActivityDeletedMusic> controller = Robolectric.buildActivity(ActivityDeletedMusic.class).setup();
        ActivityDeletedMusic activity = controller.get();
        // The song id 42 becomes the last path segment of the media URI expected as the ringtone.
        Music music = new Music(42);
        music.title = "Song";
        music.filePath = "/sdcard/Music/song.mp3";
        DialogSetRingtone.newInstance(music).show(activity.getSupportFragmentManager(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The dialog is taken from index 0 of the fragment list, as the only fragment this
        // activity is expected to hold at this point.
        DialogSetRingtone dialog = (DialogSetRingtone) activity.getSupportFragmentManager().getFragments().get(0);
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // With the mode set to errored, the app does not hold the permission, so the click must
        // start the system settings page instead of setting the ringtone.
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED); // not yet allowed
        dialog.getView().findViewById(R.id.set_ringtone).performClick();
        ShadowActivity.IntentForResult ask = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        // The loop drains earlier started-for-result intents until it reaches the settings action.
        // If none matches, ask ends as null and the assertion below fails on it.
        while (ask != null && !"android.settings.action.MANAGE_WRITE_SETTINGS".equals(ask.intent.getAction())) {
            ask = Shadows.shadowOf(activity).getNextStartedActivityForResult(); // the media permission asked at start
        }
        assertEquals("android.settings.action.MANAGE_WRITE_SETTINGS", ask.intent.getAction());
        // The request code must match the one the dialog uses to start the settings page.
        assertEquals(19263, ask.requestCode);

        // the user allows it on the system page and comes back
        Shadows.shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Coming back to the front after the mode is allowed is what makes the dialog carry on and
        // set the ringtone.
        controller.pause().stop().restart().start().resume();
        Uri expected = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "42");
        waitFor(() -> expected.equals(RingtoneManager.getActualDefaultRingtoneUri(activity, RingtoneManager.TYPE_RINGTONE)));
        waitFor(() -> activity.getString(R.string.dlg_ringtone_success).equals(ShadowToast.getTextOfLatestToast()));
        // The first update through the content resolver is expected to be the one that marks the
        // song as a ringtone.
        assertTrue(Shadows.shadowOf(activity.getContentResolver()).getUpdateStatements().get(0).getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
    }
}
