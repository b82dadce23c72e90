/*
 * Robolectric tests that put songs into the MusicStore singleton and open ActivityEditTags with a
 * song (KEY_MUSIC) or a set (KEY_MUSIC_SET) in its intent. They fill the edit fields, then save
 * either through the toolbar's menu item or through the dialog shown on back, and read the songs
 * back from the store by id. Saving ends with the activity finishing after background work, so
 * save and the loops written out in the tests poll isFinishing: up to 250 rounds of a 20 ms sleep
 * and a main-looper idle, about five seconds. Each test uses its own song ids, so the stored
 * lookups pick out only that test's songs. Before taps, ViewUtils.lastActionTime is moved into the
 * past so the screen's debounce does not drop them.
 */
package com.prisario.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import audio.mp3.music.player.R;
import com.prisario.crop.UCropActivity;
import com.prisario.music.dialog.DialogCustomManageArtwork;

/** The tag editor: a song's title, or the tags of all songs of an album or artist, are changed and saved to the song store; the toolbar names the screen and its arrow goes back. */
@RunWith(RobolectricTestRunner.class)
public class ActivityEditTagsTest {

    @Test
    public void toolbarNamesTheScreenAndItsArrowGoesBack() {
        // This song is never inserted into the store; the test only needs a screen to open.
        Music music = new Music(9);
        music.title = "Kept";
        music.filePath = "/sdcard/Music/kept.mp3";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditTags.class).putExtra("KEY_MUSIC", music);
        ActivityEditTags activity = Robolectric.buildActivity(ActivityEditTags.class, intent).setup().get();
        assertEquals(activity.getString(R.string.edit_tags), String.valueOf(activity.toolbar.getTitle()));
        ActivityEditTest.pressToolbarArrow(activity.toolbar);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savesEditedTitle() throws Exception {
        Music music = new Music();
        music.id = 7;
        music.title = "Old";
        music.artist = "Someone";
        music.filePath = "/sdcard/Music/old.mp3";
        // insertSongs is given a mutable ArrayList, not the fixed-size singleton list itself.
        MusicStore.getInstance().insertSongs(new ArrayList<>(Collections.singletonList(music)));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditTags.class).putExtra("KEY_MUSIC", music);
        ActivityEditTags activity = Robolectric.buildActivity(ActivityEditTags.class, intent).setup().get();
        EditText title = activity.findViewById(R.id.music_edit_title);
        assertEquals("Old", title.getText().toString());

        title.setText("New");
        // performIdentifierAction runs the save item as a menu tap would, with no toolbar view
        // click.
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        // Polls up to 250 × 20 ms for the background save to finish the activity.
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.audio_editor_succeed), ShadowToast.getTextOfLatestToast());
        assertEquals("New", stored(7).title);
    }

    private static Music song(int id, String album, String artist) {
        Music music = new Music();
        music.id = id;
        music.title = "Song " + id;
        music.album = album;
        music.artist = artist;
        music.genre = "Rock";
        music.year = 1999;
        music.filePath = "/sdcard/Music/" + id + ".mp3";
        return music;
    }

    /** The editor on the stored set of the given kind and name, as the set menu opens it. */
    private static ActivityEditTags open(int kind, String name) {
        // Scans the stored categories of this kind and keeps the last one whose name matches. If
        // none matches, a null set goes into the intent. The kinds used below are -5 with an album
        // name, -4 with an artist and -8 with a genre.
        MusicSet set = null;
        for (Object item : MusicStore.getInstance().getCategories(kind, false)) {
            if (name.equals(((MusicSet) item).name)) set = (MusicSet) item;
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditTags.class).putExtra("KEY_MUSIC_SET", set);
        return Robolectric.buildActivity(ActivityEditTags.class, intent).setup().get();
    }

    private static EditText field(ActivityEditTags activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * The same save-and-wait as in savesEditedTitle; it fails if the activity has not finished
     * after about five seconds.
     */
    private static void save(ActivityEditTags activity) throws Exception {
        activity.toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    /**
     * Queries every song afresh on each call, so it sees the store after a save; it returns null
     * for an unknown id.
     */
    private static Music stored(int id) {
        for (Object song : MusicStore.getInstance().querySongs(new MusicSet(), false)) {
            if (((Music) song).id == id) return (Music) song;
        }
        return null;
    }

    @Test
    public void albumArtistAndGenreEditsReachEverySongOfTheSet() throws Exception {
        MusicStore.getInstance().insertSongs(new ArrayList<>(java.util.Arrays.asList(
                song(11, "Album", "Band"), song(12, "Album", "Band"), song(13, "Other", "Band"))));
        // the album page shows the album's genre and year, and saves them with the new name
        ActivityEditTags album = open(-5, "Album");
        assertEquals("Rock", field(album, R.id.music_edit_genre).getText().toString());
        assertEquals("1999", field(album, R.id.music_edit_year).getText().toString());
        field(album, R.id.music_edit_album).setText("New Album");
        field(album, R.id.music_edit_genre).setText("Jazz");
        field(album, R.id.music_edit_year).setText("2001");
        save(album);
        // The album edit reaches 11 and 12, the songs of "Album"; 13 in "Other" keeps its album
        // and genre.
        for (int id : new int[]{11, 12}) {
            assertEquals("New Album", stored(id).album);
            assertEquals("Jazz", stored(id).genre);
            assertEquals(2001, stored(id).year);
        }
        assertEquals("Other", stored(13).album);
        assertEquals("Rock", stored(13).genre);

        // All three songs share the artist "Band", so one artist edit renames every one of them.
        ActivityEditTags artist = open(-4, "Band");
        field(artist, R.id.music_edit_artist).setText("New Band");
        save(artist);
        for (int id : new int[]{11, 12, 13}) {
            assertEquals("New Band", stored(id).artist);
        }

        // After the album edit only 13 is still "Rock". The genre edit therefore changes 13 to
        // "Blues", and 11 stays "Jazz".
        ActivityEditTags genre = open(-8, "Rock");
        field(genre, R.id.music_edit_genre).setText("Blues");
        save(genre);
        assertEquals("Blues", stored(13).genre);
        assertEquals("Jazz", stored(11).genre);
    }

    @Test
    public void backAfterEditsAsksAndSaveStoresEveryField() throws Exception {
        MusicStore.getInstance().insertSongs(new ArrayList<>(Collections.singletonList(song(21, "Album", "Band"))));
        // The song is read back from the store and passed in the intent, so the editor starts from
        // the stored values.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditTags.class).putExtra("KEY_MUSIC", stored(21));
        ActivityEditTags activity = Robolectric.buildActivity(ActivityEditTags.class, intent).setup().get();
        field(activity, R.id.music_edit_artist).setText("Singer");
        field(activity, R.id.music_edit_album).setText("Record");
        field(activity, R.id.music_edit_genre).setText("Pop");
        field(activity, R.id.music_edit_track).setText("7");
        app.core2.ViewUtils.lastActionTime = -10000; // taps close together are dropped
        activity.onBackPressed();
        // Back with unsaved edits does not finish the screen; it shows a dialog first.
        assertFalse(activity.isFinishing());
        // The positive button saves, so the loop below waits for the save to finish the activity.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        for (int i = 0; i < 250 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Music saved = stored(21);
        // The title was never edited and is kept, while the four edited fields are stored, the
        // track text "7" as the number 7.
        assertEquals("Song 21", saved.title);
        assertEquals("Singer", saved.artist);
        assertEquals("Record", saved.album);
        assertEquals("Pop", saved.genre);
        assertEquals(7, saved.trackNumber);
    }

    @Test
    public void coverPickedInTheEditorIsSavedWithTheTags() throws Exception {
        MusicStore.getInstance().insertSongs(new ArrayList<>(Collections.singletonList(song(31, "Album", "Band"))));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityEditTags.class).putExtra("KEY_MUSIC", stored(31));
        ActivityEditTags activity = Robolectric.buildActivity(ActivityEditTags.class, intent).setup().get();
        app.core2.ViewUtils.lastActionTime = -10000;
        // The cover tap opens the artwork dialog as a fragment; the looper is idled so its view
        // exists before the loop looks for it.
        activity.findViewById(R.id.music_edit_cover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogCustomManageArtwork) {
                ((DialogCustomManageArtwork) fragment).getView().findViewById(R.id.album_from_gallery).performClick();
            }
        }
        // Choosing the gallery starts a pick for result with request code 10; later
        // onActivityResult calls must use the same code.
        assertEquals(10, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        // Writes a real 40 × 30 PNG into the cache, so the crop screen has an image it can decode.
        File picked = new File(activity.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The gallery's answer is delivered by hand, and the editor then starts the crop screen
        // for a result.
        activity.onActivityResult(10, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        UCropActivity cropActivity = Robolectric.buildActivity(UCropActivity.class, crop.intent).setup().get();
        // The crop screen shows its save button only once the image is loaded, so the test waits
        // before it clicks.
        ActivityPlaylistSelectTest.waitFor(() -> cropActivity.findViewById(R.id.crop_save).getVisibility() == View.VISIBLE);
        cropActivity.findViewById(R.id.crop_save).performClick();
        ActivityPlaylistSelectTest.waitFor(cropActivity::isFinishing);
        Intent result = shadowOf(cropActivity).getResultIntent();
        // Hands the crop result back under the request code the editor used to start the crop.
        activity.onActivityResult(crop.requestCode, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idle();
        // The cropped file's path, read from the crop result's output-URI extra; after saving, the
        // stored song must hold exactly this path.
        String cover = ((Uri) result.getParcelableExtra("com.prisario.crop.OutputUri")).getPath();
        assertEquals(null, stored(31).albumArtPath); // only the editor's draft has it until saved

        save(activity);
        assertEquals(cover, stored(31).albumArtPath);
    }
}
