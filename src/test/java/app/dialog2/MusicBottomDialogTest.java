/*
 * Checks, under Robolectric, the bottom menu that each row of the main screen's songs list opens.
 * Every test first stores two songs, syncs them into the library and starts MainActivity through
 * openSongsTab. It then works one menu entry and checks what follows: the intent the activity
 * recorded, the dialog fragment it shows, the database rows or the song files on external storage.
 * openSongsTab has to run first, because it sets the controller and activity fields that shown and
 * the lifecycle calls read. Each test uses its own id base and title prefix, so title lookups
 * match only that test's rows. Most results are reached through waitFor, since the work ends off
 * the main thread.
 */
package app.dialog2;

import static app.fragment.MusicSetFragment2Test.find;
import static app.fragment.MusicSetFragment2Test.menuOf;
import static app.fragment.MusicSetFragment2Test.tap;
import static app.fragment.MusicSetFragment2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MainActivityTest;
import com.prisario.music.activity.StoredSongsTest;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.dialog.MusicDetailDialog;
import app.executor.MusicDatabase;
import music.sync.MusicSyncManager;
import player.TimeFormatter;

/** The songs tab's song menu: share, set as ringtone, details and delete act on the row's song. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MusicBottomDialogTest extends StoredSongsTest {
    /**
     * Kept so that a test can move the activity through pause, stop and resume, as when the user
     * leaves the app and comes back.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /**
     * Stores ids id and id+1 as "<name> One" by Ann and "<name> Two" by Bob, for example 301
     * "Share One" and 302 "Share Two". It syncs them before the activity is built, so the list
     * loads them at start, and it returns once the second row shows. The decor view it returns is
     * the root that find, menuOf and tap search.
     */
    private View openSongsTab(int id, String name) throws Exception {
        store.addSong(id, name + " One", "Ann");
        store.addSong(id + 1, name + " Two", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        MainActivityTest.settle(activity, name + " Two");
        return activity.getWindow().getDecorView();
    }

    /**
     * The path where these tests expect a stored song with this title to be, for example <external
     * storage>/Music/Share Two.mp3. It is shared by the media-extractor setup and the
     * file-existence checks.
     */
    private static File songFile(String title) {
        return new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
    }

    /**
     * Searches only the support fragment manager's top-level fragments and returns the first of
     * the type. An absent dialog fails with its class name, not with a NullPointerException
     * further on.
     */
    private <T> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void shareSendsTheSongFileAndDetailsShowItsFields() throws Exception {
        // The fake track gives the details dialog a bit rate of 320500, which shows as "320 kbps"
        // (the part below 1000 is dropped), a rate of 44100 Hz and 2 channels.
        android.media.MediaFormat format = android.media.MediaFormat.createAudioFormat("audio/mpeg", 44100, 2);
        format.setInteger(android.media.MediaFormat.KEY_BIT_RATE, 320500);
        // This is registered against Share Two's path before the activity starts, so it is in
        // place whenever the details dialog reads the file.
        org.robolectric.shadows.ShadowMediaExtractor.addTrack(
                org.robolectric.shadows.util.DataSource.toDataSource(songFile("Share Two").getAbsolutePath()), format, new byte[0]);
        View list = openSongsTab(301, "Share");
        // The share button is clicked by its id, not by its label, because it is not one of the
        // labelled entries that tap finds.
        menuOf(list, "Share One").findViewById(R.id.bottom_music_share).performClick();
        // Idling the main looper runs the posted click work before the test reads the recorded
        // intent.
        shadowOf(Looper.getMainLooper()).idle();
        // The send intent is wrapped in a chooser, so the SEND intent is unpacked from the
        // chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI under the app's file-provider authority, and a non-null
        // input stream shows that the provider resolves it.
        assertEquals("content", uri.getScheme());
        assertEquals(activity.getString(R.string.file_provider_name), uri.getAuthority());
        assertNotNull(activity.getContentResolver().openInputStream(uri));
        assertTrue(uri.getPath().endsWith("Share One.mp3"));

        tap(menuOf(list, "Share Two"), activity.getString(R.string.details));
        View details = shown(MusicDetailDialog.class).getView();
        assertEquals("Share Two", ((TextView) details.findViewById(R.id.music_edit_name)).getText().toString());
        assertEquals("Bob", ((TextView) details.findViewById(R.id.music_edit_artist)).getText().toString());
        // The album and genre values are the ones the store gives song 302, by artist Bob.
        assertEquals("Album 302", ((TextView) details.findViewById(R.id.music_edit_album)).getText().toString());
        assertEquals("Genre Bob", ((TextView) details.findViewById(R.id.music_edit_genre)).getText().toString());
        assertEquals(songFile("Share Two").getAbsolutePath(), ((TextView) details.findViewById(R.id.tv_music_detail_path)).getText().toString());
        // The expected duration of 200000 ms is formatted with the same TimeFormatter, so the
        // check does not depend on the time format.
        assertEquals(TimeFormatter.formatDuration(200000), ((TextView) details.findViewById(R.id.tv_music_detail_duration)).getText().toString());
        // the format, which the store doesn't hold, is read from the file
        waitFor(() -> "320 kbps".equals(((TextView) details.findViewById(R.id.tv_music_detail_bit)).getText().toString()));
        // The rate and channel count are read in the same pass as the bit rate, so once the bit
        // rate shows they need no wait of their own.
        assertEquals("44100 Hz", ((TextView) details.findViewById(R.id.tv_music_detail_sample)).getText().toString());
        assertEquals("2", ((TextView) details.findViewById(R.id.tv_music_detail_channels)).getText().toString());

        // the details' edit keeps the song's other tags
        com.prisario.music.activity.MusicPlayActivityTest.allowTap();
        details.findViewById(R.id.dialog_button_edit).performClick();
        // Robolectric only records started activities, so the recorded edit intent is used to
        // build the tag editor directly.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        com.prisario.music.activity.ActivityEditTags editor = Robolectric.buildActivity(com.prisario.music.activity.ActivityEditTags.class, edit).setup().get();
        assertEquals("Genre Bob", ((TextView) editor.findViewById(R.id.music_edit_genre)).getText().toString());
        // The editor starts with the track number the store gave song 302, which shows that the
        // edit intent carries tags the details dialog never displayed.
        assertEquals("302", ((TextView) editor.findViewById(R.id.music_edit_track)).getText().toString());
        ((TextView) editor.findViewById(R.id.music_edit_title)).setText("Share 2");
        // The save runs through the toolbar menu action. Waiting for isFinishing covers the time
        // until the editor closes after the write.
        editor.toolbar.getMenu().performIdentifierAction(R.id.menu_save, 0);
        waitFor(editor::isFinishing);
        // get() throws when id 302 is missing, which also fails the test.
        Music saved = (Music) MusicDatabase.getInstance().getMusicList(-1).stream().filter(m -> ((Music) m).getId() == 302).findFirst().get();
        assertEquals("Share 2", saved.getTitle());
        assertEquals("Genre Bob", saved.getPath()); // the older song's name for the genre
        assertEquals(3000000, saved.getDateAdded()); // and for the size
    }

    /** Without the right to write settings the permission screen opens; back from it, the song becomes the ringtone. */
    @Test
    public void ringtoneAsksForTheSettingsRightThenPointsAtTheSong() throws Exception {
        View list = openSongsTab(311, "Ring");
        android.app.AppOpsManager ops = activity.getSystemService(android.app.AppOpsManager.class);
        int uid = activity.getApplicationInfo().uid;
        // With the write-settings app-op set to errored, the app sees that it may not change
        // system settings.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, uid, activity.getPackageName(), android.app.AppOpsManager.MODE_ERRORED);
        menuOf(list, "Ring Two").findViewById(R.id.music_bottom_ringtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The ringtone entry opens RingtoneDialog first, and only its confirm button asks for the
        // right.
        shown(RingtoneDialog.class).getView().findViewById(R.id.set_ringtone).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
        // The data URI names this package, so the system settings screen opens on this app.
        assertEquals("package:" + activity.getPackageName(), ask.getDataString());

        // The right is granted and the lifecycle is run from pause to resume, as when the user
        // returns from the settings screen. The ringtone is set only after this return.
        shadowOf(ops).setMode(android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, uid, activity.getPackageName(), android.app.AppOpsManager.MODE_ALLOWED);
        controller.pause().stop().restart().start().resume();
        waitFor(() -> {
            String ringtone = Settings.System.getString(activity.getContentResolver(), Settings.System.RINGTONE);
            // The ringtone setting is expected to end in the media id of "Ring Two", which is 312.
            return ringtone != null && ringtone.endsWith("audio/media/312");
        });
    }

    @Test
    public void deleteFromDeviceRemovesTheFileAndTheRow() throws Exception {
        View list = openSongsTab(321, "Gone");
        tap(menuOf(list, "Gone One"), activity.getString(R.string.delete_from_device));
        // Delete from device asks for confirmation in a CommonBottomDialog, and only its OK button
        // deletes.
        shown(app.dialog.CommonBottomDialog.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        // The file and the row go away off the main thread, so both are waited for. Because "Gone
        // Two" stays, the delete touched only the row's song.
        waitFor(() -> !songFile("Gone One").exists());
        waitFor(() -> find(list, "Gone One") == null);
        assertTrue(find(list, "Gone Two") != null);
    }

    /** Hide song hides only that song (its file stays); hide folder, chosen in the same dialog, hides its folder. */
    @Test
    public void hideHidesTheSongOrItsFolder() throws Exception {
        View list = openSongsTab(331, "Hide");
        tap(menuOf(list, "Hide One"), activity.getString(R.string.hide_song));
        // The hide dialog is added through a fragment transaction that commits later, so the test
        // waits for it before looking it up.
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HideSongDialog));
        shown(HideSongDialog.class).getView().findViewById(R.id.hide_button).performClick();
        waitFor(() -> find(list, "Hide One") == null);
        // The file still exists, so hiding only takes the song out of the list and does not delete
        // it.
        assertTrue(songFile("Hide One").exists() && find(list, "Hide Two") != null);

        tap(menuOf(list, "Hide Two"), activity.getString(R.string.hide_song));
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HideSongDialog));
        View dialog = shown(HideSongDialog.class).getView();
        // The tip names the song's folder, "Music", which is the parent directory that songFile
        // uses.
        assertEquals(activity.getString(R.string.hide_folder_tips, "Music"), ((TextView) dialog.findViewById(R.id.hide_folder_text)).getText().toString());
        // Ticking the folder item before pressing hide turns the same dialog's action into hiding
        // the whole folder.
        dialog.findViewById(R.id.hide_folder_item).performClick();
        dialog.findViewById(R.id.hide_button).performClick();
        waitFor(() -> find(list, "Hide Two") == null);
        MusicSet folder = new MusicSet(-6, songFile("Hide Two").getParent(), 0);
        MusicDatabase.getInstance().hideFolder(folder, false); // the next tests' songs lie in the same folder
    }

    @Test
    public void addToListPutsTheSongInTheTickedPlaylist() throws Exception {
        View list = openSongsTab(341, "Add");
        // The playlist is created after the tab opens, so the picker has to load it. The test
        // waits until its row appears.
        MusicSet road = MusicDatabase.getInstance().createPlaylist("Road 341");
        View menu = menuOf(list, "Add Two");
        com.prisario.music.activity.MusicPlayActivityTest.allowTap();
        tap(menu, activity.getString(R.string.add_to_list));
        AddToPlaylistDialog picker = shown(AddToPlaylistDialog.class);
        waitFor(() -> find(picker.getView(), "Road 341") != null);
        // The playlist is ticked by tapping its name, and then the picker's add button adds the
        // song.
        tap(picker.getView(), "Road 341");
        picker.getView().findViewById(R.id.add_to_list).performClick();
        // Exactly one song in the playlist means that only the row's song was added.
        waitFor(() -> MusicDatabase.getInstance().getMusics(road).size() == 1);
        assertEquals("Add Two", ((Music) MusicDatabase.getInstance().getMusics(road).get(0)).getTitle());
    }

    /** A playlist ticked in a list sheet that was closed after the user left the app is not ticked in the next sheet. */
    @Test
    public void addToListStartsWithNoPlaylistTicked() throws Exception {
        View list = openSongsTab(345, "Tick");
        MusicDatabase.getInstance().createPlaylist("Road 345");
        View menu = menuOf(list, "Tick One");
        com.prisario.music.activity.MusicPlayActivityTest.allowTap();
        tap(menu, activity.getString(R.string.add_to_list));
        AddToPlaylistDialog first = shown(AddToPlaylistDialog.class);
        waitFor(() -> find(first.getView(), "Road 345") != null);
        tap(first.getView(), "Road 345");
        // The state is saved and the activity is brought back while the first picker is still
        // open, and that picker is dismissed only after the return.
        controller.pause().stop().saveInstanceState(new android.os.Bundle()).restart().start().resume(); // away and back
        first.dismiss();
        shadowOf(Looper.getMainLooper()).idle();

        menu = menuOf(list, "Tick Two");
        com.prisario.music.activity.MusicPlayActivityTest.allowTap();
        tap(menu, activity.getString(R.string.add_to_list));
        AddToPlaylistDialog second = shown(AddToPlaylistDialog.class);
        waitFor(() -> find(second.getView(), "Road 345") != null);
        // A disabled add button in the new picker is taken as the sign that no playlist is ticked
        // there.
        assertTrue(!second.getView().findViewById(R.id.add_to_list).isEnabled());
    }

    /** Cut opens the audio editor on the song, the header's edit tags the tag editor and change cover the artwork dialog. */
    @Test
    public void cutTagsAndCoverOpenTheEditorsOnTheSong() throws Exception {
        View list = openSongsTab(351, "Cut");
        tap(menuOf(list, "Cut One"), activity.getString(R.string.cut_song));
        Intent cut = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityAudioEditor.class.getName(), cut.getComponent().getClassName());
        // The audio editor gets the song as a different Music type, parcelled under "music" inside
        // the "music_bundle" bundle.
        app.equalizer2.Music song = cut.getBundleExtra("music_bundle").getParcelable("music");
        assertEquals(songFile("Cut One").getAbsolutePath(), song.filePath);

        // Edit tags and change cover are reached by their ids in the menu, not by label text.
        menuOf(list, "Cut Two").findViewById(R.id.music_bottom_edit_tags).performClick();
        Intent tags = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityEditTags.class.getName(), tags.getComponent().getClassName());
        assertEquals("Cut Two", ((app.equalizer2.Music) tags.getParcelableExtra("KEY_MUSIC")).title);

        menuOf(list, "Cut Two").findViewById(R.id.music_bottom_change_corver).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        com.prisario.music.model.image.artwork.ArtworkRequest request = shown(ArtworkManageDialog2.class).getArguments().getParcelable("KEY_ARTWORK_REQUEST");
        assertTrue(request.isMusic());
        // The expected search words are the song's title, "Album cover" and the artist, in that
        // order.
        assertEquals("Cut Two Album cover Bob", request.getTitle()); // the artwork search words
    }
    /** Play next queues the song after the playing one, and it plays next even under repeat one. */
    @Test
    public void playNextPlaysTheSongNextUnderRepeatOne() throws Exception {
        View list = openSongsTab(371, "Next");
        com.prisario.music.activity.MusicPlayActivityTest.allowTap();
        tap(list, "Next One");
        app.task.PlayerQueueManager engine = app.task.PlayerQueueManager.getInstance();
        // The test waits until the tapped song is the current one, so that the play-next entry
        // queues behind it.
        waitFor(() -> "Next One".equals(engine.getCurrentSong().title));
        engine.setPlayMode(com.bumptech.glide.e.playModeAt(0)); // repeat one
        tap(menuOf(list, "Next Two"), activity.getString(R.string.play_next));
        // The player reports the playing song's normal end.
        app.playback2.CompleteInfo end = new app.playback2.CompleteInfo();
        end.music = engine.getCurrentSong();
        // Idling the main looper lets the playback controller's handler process the message before
        // the current song is checked.
        engine.playbackController.handler.obtainMessage(3, end).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Next Two", engine.getCurrentSong().title);
        // the next end repeats it
        engine.playbackController.handler.obtainMessage(3, end).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Next Two", engine.getCurrentSong().title);
    }
}
