/*
 * Stores a song in the music database, opens the artwork dialog for it on the now-playing screen,
 * and follows one of the dialog's two choices. Each test then polls the database until the song's
 * album art path changes. The album choice relies on a picture saved for the song's album name.
 * The gallery choice passes through two activity-for-result steps, a pick with request code 10 and
 * a crop with request code 11, whose results the test delivers by hand. An after-test hook drains
 * the background and IO pools so that their queued work finishes before the next test.
 */
package app.dialog2;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import app.config.ActivityDialogs;
import app.executor.MusicDatabase;
import audio.mp3.music.player.R;

import com.prisario.crop.UCropActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.artwork.ArtworkRequest;
import com.prisario.video.activity.VideoFixture;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The older song menus' artwork dialog gives the song the picture of its album, or a cropped gallery picture. */
@RunWith(RobolectricTestRunner.class)
public class ArtworkManageDialog2Test {

    /** Lets the song's artwork update finish on the music database's thread and runs what it posts (the queue's refresh), so that none of it runs in the next test's set-up. */
    @After
    public void settle() throws Exception {
        // The background task's executor is a private static field, so it is read by reflection.
        VideoFixture.waitForPools(ReflectionHelpers.getStaticField(app.executor.BackgroundTask.class, "executor"), (ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor());
    }

    @Test
    public void albumPictureIsOfferedAndGivenToTheSong() throws Exception {
        MusicDatabase db = MusicDatabase.getInstance();
        Music music = new Music(1);
        music.setTitle("Song");
        music.setAlbum("Album X");
        music.setArtist("Band");
        music.setGenres("/music/a/song.mp3");
        db.insertMusics(Collections.singletonList(music));
        // The picture is saved for a set named "Album X", the same name as the song's album, so
        // the dialog has an album picture to offer.
        db.updateAlbumPicture(new MusicSet(-5, "Album X", 1), "/pictures/album.png", false);

        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        ActivityDialogs.showArtworkDialog(activity, ArtworkRequest.forMusic(music));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The last fragment of the dialog's type is kept; if none were shown, dialog would stay
        // null and the next line would throw.
        ArtworkManageDialog2 dialog = null;
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArtworkManageDialog2) dialog = (ArtworkManageDialog2) f;
        }
        View albumChoice = dialog.getView().findViewById(R.id.album_from_album_artwork);
        // The album choice becomes visible asynchronously, so the test polls for it before
        // clicking.
        waitFor(() -> albumChoice.getVisibility() == View.VISIBLE);
        albumChoice.performClick();
        // The update goes through the database's thread, so the first stored song is read back
        // repeatedly until its album art equals the saved picture path.
        waitFor(() -> "/pictures/album.png".equals(db.getMusics(new MusicSet(-1)).get(0).getAlbumArt()));
    }

    @Test
    public void galleryPictureIsCroppedAndGivenToTheSong() throws Exception {
        MusicDatabase db = MusicDatabase.getInstance();
        Music music = new Music(1);
        music.setTitle("Song");
        music.setGenres("/music/a/song.mp3");
        db.insertMusics(Collections.singletonList(music));
        MusicPlayActivity activity = Robolectric.buildActivity(MusicPlayActivity.class).setup().get();
        ActivityDialogs.showArtworkDialog(activity, ArtworkRequest.forMusic(music));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ArtworkManageDialog2) ((ArtworkManageDialog2) f).getView().findViewById(R.id.album_from_gallery).performClick();
        }
        // The gallery choice starts a picker for a result; request code 10 marks the pick.
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10, pick.requestCode);

        // A real 40 x 30 PNG is written to the cache so that the crop step has an image it can
        // decode.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivering the pick with the file's URI makes the dialog start the crop screen, marked
        // with request code 11.
        Shadows.shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(11, crop.requestCode);
        // savedCrop, from another test class, builds the crop's result intent; its output URI
        // extra names the saved file whose path the song must receive.
        Intent result = com.prisario.music.activity.ActivityThemeTest.savedCrop(crop.intent);
        Shadows.shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, result);
        String saved = ((Uri) result.getParcelableExtra("com.prisario.crop.OutputUri")).getPath();
        waitFor(() -> saved.equals(db.getMusics(new MusicSet(-1)).get(0).getAlbumArt()));
    }
}
