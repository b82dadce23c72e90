/*
 * The first test resets MusicStore, stores one song and opens the artwork dialog for it. It then
 * follows the gallery path: request code 10 for picking, a hand-fed result with a 40 by 30 PNG,
 * and request code 11 for the crop screen. The real UCropActivity is run until it finishes, and
 * its result is passed back to the host, after which the song's stored albumArtPath must equal the
 * crop output path. The second test saves a picture for an album, then uses reset with apply-all
 * from the dialog. The album picture, its file and the song's artwork path must all be cleared.
 * Both tests wait on the IO pool in @After, because saving and loading run there.
 */
package com.prisario.music.dialog;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.loader.AppUtils;
import app.music.data.MusicStore;
import app.support.AppHelper;
import artwork.ArtworkPickerDialog;
import artwork.ArtworkTarget;
import audio.mp3.music.player.R;

import com.prisario.crop.UCropActivity;
import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.video.activity.VideoFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** A picture picked from the gallery for a song is cropped and saved as the song's artwork. */
@RunWith(RobolectricTestRunner.class)
public class DialogCustomManageArtworkTest {

    /** Lets the IO pool finish the loads that this test started, and runs what they post, so that none of it is left for the next test. */
    @After
    public void settle() throws InterruptedException {
        VideoFixture.waitForPools(AppHelper.getIoExecutor());
    }

    @Test
    public void pickedPictureIsCroppedAndSavedAsTheSongsArtwork() throws Exception {
        // The singleton is cleared so that this test's store holds only the song inserted below.
        Field instance = MusicStore.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        MusicStore store = MusicStore.getInstance();
        Music song = new Music(1);
        song.title = "Song";
        song.filePath = "/music/a/song.mp3";
        ArrayList<Music> songs = new ArrayList<>();
        songs.add(song);
        store.insertSongs(songs);
        ActivityDeletedMusic host = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        ShadowActivity shadowHost = Shadows.shadowOf(host);

        // The dialog is added as a fragment, which the idle call below commits.
        AppUtils.showArtworkDialog(host, new ArtworkPickerDialog(song));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The artwork dialog is expected to be the host's only fragment.
        DialogCustomManageArtwork dialog = (DialogCustomManageArtwork) host.getSupportFragmentManager().getFragments().get(0);
        dialog.getView().findViewById(R.id.album_from_gallery).performClick();
        // 10 is the request code the dialog uses for the gallery pick. The host's onActivityResult
        // is called with it below.
        assertEquals(10, shadowHost.getNextStartedActivityForResult().requestCode);

        File picked = new File(host.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // A 40 by 30 picture, so the square crop can be told apart from the original by its
            // size.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery is not run. Its result is handed to the host directly, with a file Uri for
        // the picture.
        host.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowHost.getNextStartedActivityForResult();
        // The crop screen is started for a result with request code 11, which is what the host
        // then receives back.
        assertEquals(11, crop.requestCode);

        ActivityController<UCropActivity> cropController = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup();
        UCropActivity cropActivity = cropController.get();
        // The save button is waited for, because the crop screen loads the picture off the main
        // thread before showing it.
        waitFor(() -> cropActivity.findViewById(R.id.crop_save).getVisibility() == android.view.View.VISIBLE);
        cropActivity.findViewById(R.id.crop_save).performClick();
        waitFor(cropActivity::isFinishing);
        ShadowActivity shadowCrop = Shadows.shadowOf(cropActivity);
        assertEquals(Activity.RESULT_OK, shadowCrop.getResultCode());

        Intent result = shadowCrop.getResultIntent();
        // cropped square, as the artwork's crop asks
        assertEquals(30, result.getIntExtra("com.prisario.crop.ImageWidth", 0));
        // The side is 30, the shorter edge of the 40 by 30 picture, so the whole height is kept
        // and the width is cut to match.
        assertEquals(30, result.getIntExtra("com.prisario.crop.ImageHeight", 0));
        // Passing the crop result back to the host is what starts saving the artwork for the song.
        host.onActivityResult(11, Activity.RESULT_OK, result);
        String saved = ((Uri) result.getParcelableExtra("com.prisario.crop.OutputUri")).getPath();
        assertTrue(new File(saved).length() > 0);
        // The store is written off the main thread, so the test polls until the first song's
        // albumArtPath equals the crop output path.
        waitFor(() -> {
            return saved.equals(((Music) store.querySongs(new MusicSet(), false).get(0)).albumArtPath);
        });
    }

    @Test
    public void albumCoverResetFromTheSetMenuReachesItsSongsAndDropsTheUnusedPicture() throws Exception {
        ActivityDeletedMusic host = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        File cover = new File(host.getCacheDir(), "cover.png");
        // An empty file is enough, because only its path and whether it exists are checked.
        assertTrue(cover.createNewFile());
        MusicStore store = MusicStore.getInstance();
        Music song = new Music(1);
        song.album = "Album";
        song.filePath = "/music/a/song.mp3";
        song.albumArtPath = cover.getAbsolutePath();
        // The song is linked to the album by name and already uses the cover file as its artwork.
        store.insertSongs(new ArrayList<>(Collections.singletonList(song)));
        MusicSet album = new MusicSet();
        album.id = -5;
        album.name = "Album";
        album.albumNetPath = cover.getAbsolutePath();
        // The cover is saved as the album's category picture, so the reset below has a picture to
        // drop.
        store.saveCategoryPicture(album, cover.getAbsolutePath(), true);

        AppUtils.showArtworkDialog(host, new ArtworkTarget(album));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogCustomManageArtwork dialog = (DialogCustomManageArtwork) host.getSupportFragmentManager().getFragments().get(0);
        // With apply-all selected, the reset reaches the album's songs as well as the album.
        dialog.getView().findViewById(R.id.album_apply_all).performClick();
        dialog.getView().findViewById(R.id.album_from_reset).performClick();
        // Both conditions are polled together, because the stored picture and the file are removed
        // off the main thread.
        waitFor(() -> store.getAlbumPictureByName("Album") == null && !cover.exists());
        assertNull(((Music) store.querySongs(new MusicSet(), false).get(0)).albumArtPath);
    }
}
