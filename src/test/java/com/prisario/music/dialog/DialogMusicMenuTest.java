/*
 * Tests song menus on a folder's page and on the recently played page. openFolder adds two songs
 * with consecutive ids and syncs them into the database. It then opens the main screen on pager
 * index 2, taps the "Music" folder and builds the playlist page from the intent that tap started.
 * menuOf clears the tap guard before opening a row's menu through the shared helper, and shown
 * waits for a fragment of a given type on the page. Each test picks a menu entry and checks the
 * started intent, the file on disk, the system setting, the database or the rows that remain. The
 * store field comes from StoredSongsTest.
 */
package com.prisario.music.dialog;

import static app.fragment.MusicSetFragment2Test.find;
import static app.fragment.MusicSetFragment2Test.rowOf;
import static app.fragment.MusicSetFragment2Test.tap;
import static app.fragment.MusicSetFragment2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityPlaylistMusic;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.StoredSongsTest;
import com.prisario.music.activity.MusicPlayActivityTest;
import com.prisario.music.bottomDialog.BottomDialogMusicDetail;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.color.MusicPreferences;
import music.sync.MusicSyncManager;

/** The song menu of a folder's page (opened from the folders tab): share, details, ringtone, delete, hide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DialogMusicMenuTest extends StoredSongsTest {
    /**
     * Set by openFolder or by the recently played test; shown and the intent checks read this
     * page.
     */
    private ActivityPlaylistMusic page;

    /** Taps the folder "Music" in the folders tab and opens the page it starts; gives the page's window. */
    private View openFolder(int id, String name) throws Exception {
        store.addSong(id, name + " One", "Ann");
        // The second song gets id + 1, so for 501 the second song is 502, which the details check
        // relies on for "Album 502".
        store.addSong(id + 1, name + " Two", "Bob");
        // The sync puts both songs in the database before the main screen loads its folders.
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MusicPreferences.getInstance().setPagerIndex(2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The song files sit under external Music (see songFile), so the folder row is titled
        // "Music".
        waitFor(() -> find(main.getWindow().getDecorView(), "Music") != null);
        MusicPlayActivityTest.allowTap();
        tap(main.getWindow().getDecorView(), "Music");
        // peek leaves the intent queued, so getNextStartedActivity on the next line still returns
        // it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(ActivityPlaylistMusic.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View window = page.getWindow().getDecorView();
        waitFor(() -> find(window, name + " Two") != null);
        return window;
    }

    /** Opens the song menu of the row (the family-B lists keep their own double-tap guard). */
    private static View menuOf(View window, String title) throws Exception {
        // Setting lastActionTime to 0 keeps this tap from being dropped as too close to the
        // previous one.
        app.core2.ViewUtils.lastActionTime = 0;
        return app.fragment.MusicSetFragment2Test.menuOf(window, title);
    }

    private static File songFile(String title) {
        // Gives the file behind a title: external storage, then Music, then the title with ".mp3".
        return new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
    }

    private <T> T shown(Class<T> type) throws InterruptedException {
        // Polls until the page has a fragment of the type; the loop after it then returns that
        // fragment, or null if it went away in between.
        waitFor(() -> page.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void shareSendsTheSongFileAndDetailsShowItsFields() throws Exception {
        View window = openFolder(501, "Pass");
        menuOf(window, "Pass One").findViewById(R.id.bottom_music_share).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        // The started activity wraps the send intent; the actual ACTION_SEND intent sits in its
        // EXTRA_INTENT.
        Intent send = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(page.getString(R.string.file_provider_name), uri.getAuthority());
        // The last path segment of the provider URI is the song's file name.
        assertEquals("Pass One.mp3", uri.getLastPathSegment());

        tap(menuOf(window, "Pass Two"), page.getString(R.string.details));
        View details = shown(BottomDialogMusicDetail.class).getView();
        assertTrue(find(details, "Pass Two") != null && find(details, "Bob") != null && find(details, "Album 502") != null);
        assertTrue(find(details, songFile("Pass Two").getAbsolutePath()) != null);
    }

    @Test
    public void ringtonePointsTheSystemSettingAtTheSong() throws Exception {
        View window = openFolder(511, "Bell");
        menuOf(window, "Bell Two").findViewById(R.id.music_bottom_ringtone).performClick();
        shown(DialogSetRingtone.class).getView().findViewById(R.id.set_ringtone).performClick();
        waitFor(() -> {
            String ringtone = Settings.System.getString(page.getContentResolver(), Settings.System.RINGTONE);
            // The ringtone setting must end with the MediaStore audio id 512, which is "Bell Two"
            // (511 + 1).
            return ringtone != null && ringtone.endsWith("audio/media/512");
        });
    }

    @Test
    public void deleteFromDeviceRemovesTheFileAndTheRow() throws Exception {
        View window = openFolder(521, "Erase");
        tap(menuOf(window, "Erase One"), page.getString(R.string.delete_from_device));
        shown(com.prisario.music.bottomDialog.BottomDialogCommon.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> !songFile("Erase One").exists());
        waitFor(() -> find(window, "Erase One") == null);
        // Only the chosen song's file is deleted; its neighbour stays on disk.
        assertTrue(songFile("Erase Two").exists());
    }

    /** Hide song offers the song's folder by name as the other choice; hiding the song takes only its row away, hiding the folder all its songs. The menu draws its divider lines under add to playlist and hide song only. */
    @Test
    public void hideSongHidesTheSongAndNamesItsFolder() throws Exception {
        View window = openFolder(531, "Mask");
        View menu = menuOf(window, "Mask One");
        // Only the add-to-playlist and hide-song rows show their divider; play next is one row
        // that does not.
        assertEquals(View.VISIBLE, rowOf(menu, page.getString(R.string.add_to_list)).findViewById(R.id.menu_item_divider).getVisibility());
        assertEquals(View.VISIBLE, rowOf(menu, page.getString(R.string.hide_song)).findViewById(R.id.menu_item_divider).getVisibility());
        assertEquals(View.GONE, rowOf(menu, page.getString(R.string.play_next)).findViewById(R.id.menu_item_divider).getVisibility());
        tap(menu, page.getString(R.string.hide_song));
        View dialog = shown(DialogSureHide.class).getView();
        // The folder choice is worded with the folder's name, "Music", and with its song count of
        // 2.
        assertTrue(find(dialog, page.getString(R.string.hide_folder_tips, "Music")) != null);
        assertTrue(find(dialog, app.settings.AppHelper.formatSongCount(2)) != null);
        dialog.findViewById(R.id.hide_button).performClick();
        waitFor(() -> find(window, "Mask One") == null);
        // Hiding a song takes only its row off the page; the file stays on disk and the other song
        // stays listed.
        assertTrue(songFile("Mask One").exists() && find(window, "Mask Two") != null);

        tap(menuOf(window, "Mask Two"), page.getString(R.string.hide_song));
        dialog = shown(DialogSureHide.class).getView();
        // Picking the folder item before the hide button hides the whole folder, so both songs
        // leave the music list.
        dialog.findViewById(R.id.hide_folder_item).performClick();
        dialog.findViewById(R.id.hide_button).performClick();
        waitFor(() -> app.executor.MusicDatabase.getInstance().getMusicList(-1).stream().noneMatch(m -> m.getTitle().startsWith("Mask")));
        app.executor.MusicDatabase.getInstance().hideFolder(new com.prisario.music.entity.MusicSet(-6, songFile("Mask Two").getParent(), 0), false);
    }

    /** The playlists tab's "recently played" page: remove takes the song off that page, not out of the library. */
    @Test
    public void removeTakesTheSongOffTheRecentlyPlayedPage() throws Exception {
        store.addSong(541, "Past One", "Ann");
        store.addSong(542, "Past Two", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        // Giving both songs a play time places them on the recently played page.
        app.executor.MusicDatabase.getInstance().updatePlayTime(541, System.currentTimeMillis(), 200000);
        app.executor.MusicDatabase.getInstance().updatePlayTime(542, System.currentTimeMillis(), 200000);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.prisario.music.view.select.SingleSelectGroup tabs = main.findViewById(R.id.bottom_navigation);
        // selectableViews index 1 is the playlists tab, as the test's comment names it.
        tabs.selectableViews.get(1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MusicPlayActivityTest.allowTap();
        main.findViewById(R.id.playlist_recent_play).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        page = Robolectric.buildActivity(ActivityPlaylistMusic.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View window = page.getWindow().getDecorView();
        waitFor(() -> find(window, "Past Two") != null && find(window, "Past One") != null);

        tap(menuOf(window, "Past One"), page.getString(R.string.remove));
        shown(com.prisario.music.bottomDialog.BottomDialogCommon.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> find(window, "Past One") == null);
        assertTrue(find(window, "Past Two") != null);
        // The removed song is still in the library list, so remove only took it off this page.
        assertTrue(app.executor.MusicDatabase.getInstance().getMusicList(-1).stream().anyMatch(m -> m.getTitle().equals("Past One")));
    }

    /** The header's change cover opens the artwork dialog for the song, edit tags the tag editor, cut the audio editor. */
    @Test
    public void coverTagsAndCutOpenTheirEditorsForTheSong() throws Exception {
        View window = openFolder(551, "Art");
        menuOf(window, "Art One").findViewById(R.id.music_bottom_change_corver).performClick();
        // The artwork dialog carries its request as the "KEY_ARTWORK_REQUEST" argument, whose
        // music is the tapped song.
        artwork.ArtworkPickerDialog request = shown(DialogCustomManageArtwork.class).getArguments().getParcelable("KEY_ARTWORK_REQUEST");
        assertEquals("Art One", request.music.title);

        menuOf(window, "Art Two").findViewById(R.id.music_bottom_edit_tags).performClick();
        Intent tags = shadowOf(page).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityEditTags.class.getName(), tags.getComponent().getClassName());
        assertEquals("Art Two", ((app.equalizer2.Music) tags.getParcelableExtra("KEY_MUSIC")).title);

        tap(menuOf(window, "Art Two"), page.getString(R.string.cut_song));
        Intent cut = shadowOf(page).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityAudioEditor.class.getName(), cut.getComponent().getClassName());
        // The audio editor gets the song inside the "music_bundle" bundle under "music", with the
        // file's absolute path.
        assertEquals(songFile("Art Two").getAbsolutePath(), cut.getBundleExtra("music_bundle").<app.equalizer2.Music>getParcelable("music").filePath);
    }
}
