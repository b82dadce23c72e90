/*
 * Checks ActivityAlbumSave, launched from a host activity with launchWithTransition, against the
 * shadow content resolver. The first test writes a real PNG as the song's artwork, waits for the
 * screen to settle, clicks save and inspects the media store calls. The second test points at a
 * file that never exists and checks that save only shows a toast and leaves the state alone.
 */
package com.prisario.music.activity;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import app.equalizer2.Music;
import audio.mp3.music.player.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The song's artwork shown full screen is saved to the pictures collection as a PNG; artwork that fails to load is not. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAlbumSaveTest {

    @Test
    public void shownArtworkIsSavedToPictures() throws Exception {
        // as on a device, the public Pictures folder lies in the external storage root
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        ActivityDeletedMusic host = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        // A 20 by 20 PNG in the cache folder gives the artwork loader a file it can read.
        File art = new File(host.getCacheDir(), "art.png");
        try (FileOutputStream out = new FileOutputStream(art)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Music music = new Music(1);
        music.albumArtPath = art.getAbsolutePath();
        // The content view is passed as the view the transition starts from.
        ActivityAlbumSave.launchWithTransition(host, host.findViewById(android.R.id.content), music);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();

        ActivityAlbumSave activity = Robolectric.buildActivity(ActivityAlbumSave.class, started).setup().get();
        waitFor(() -> activity.saveState == 2);
        activity.saveButton.performClick();
        // The click sets state 3 straight away; the test then waits for state 2 again before
        // reading the resolver, so the save's calls have been made.
        assertEquals(3, activity.saveState);
        waitFor(() -> activity.saveState == 2);

        ShadowContentResolver resolver = Shadows.shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        List<ShadowContentResolver.InsertStatement> inserts = resolver.getInsertStatements();
        // Exactly one insert is expected, into the images collection, with the PNG type and the
        // MusicPlayer subfolder of Pictures.
        assertEquals(1, inserts.size());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        ContentValues values = inserts.get(0).getContentValues();
        assertEquals("image/png", values.getAsString("mime_type"));
        assertEquals("Pictures/MusicPlayer", values.getAsString("relative_path"));
        // The following update sets is_pending to 0, the step that publishes a media store item
        // inserted as pending.
        assertEquals(Integer.valueOf(0), resolver.getUpdateStatements().get(0).getContentValues().getAsInteger("is_pending"));
    }

    @Test
    public void artworkThatFailsToLoadIsNotSaved() throws Exception {
        ActivityDeletedMusic host = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        Music music = new Music(1);
        // This file is never written, so loading the artwork fails.
        music.albumArtPath = new File(host.getCacheDir(), "missing.png").getAbsolutePath();
        ActivityAlbumSave.launchWithTransition(host, host.findViewById(android.R.id.content), music);
        ActivityAlbumSave activity = Robolectric.buildActivity(ActivityAlbumSave.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
        // State 1 is where this screen settles after the failed load.
        waitFor(() -> activity.saveState == 1);
        activity.saveButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.album_load_failed), ShadowToast.getTextOfLatestToast());
        // The state is unchanged, so the click began no save.
        assertEquals(1, activity.saveState);
    }
}
