/*
 * Checks, under Robolectric, the menu that each set in the library tabs opens: folders, albums,
 * artists, genres and playlists. openTab stores two songs, syncs them and stores the pager index
 * before MainActivity is built. It then waits for a label that the chosen tab shows. The tests
 * work menu entries and check the player's queue, the recorded intents, pinned shortcuts, database
 * rows or files. Hiding tests unhide the Music folder at the end, because the songs of the other
 * tests lie in it too.
 */
package app.dialog2;

import static app.fragment.MusicSetFragment2Test.find;
import static app.fragment.MusicSetFragment2Test.menuOf;
import static app.fragment.MusicSetFragment2Test.tap;
import static app.fragment.MusicSetFragment2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.StoredSongsTest;
import com.prisario.music.activity.MusicPlayActivityTest;
import com.prisario.music.entity.MusicSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.color.MusicPreferences;
import app.executor.MusicDatabase;
import app.task.PlayerQueueManager;
import music.sync.MusicSyncManager;

/** The set menu of the folders, albums and playlists tabs acts on the set's songs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlaylistMenuDialogTest extends StoredSongsTest {
    private MainActivity activity;

    /** Opens the library tab (0 songs, 2 folders, 3 albums, 4 artists) over two songs; gives the screen's window. */
    private View openTab(int tab, int id, String name) throws Exception {
        store.addSong(id, name + " One", "Ann");
        store.addSong(id + 1, name + " Two", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MusicPreferences.getInstance().setPagerIndex(tab);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Which label is awaited depends on the tab: "Music" for 2, "<name> Two" for 0, "Bob" for
        // 4 and "Album <id>" for any other tab. For example, openTab(3, 431, "Drop") waits for
        // "Album 431".
        waitFor(() -> find(activity.getWindow().getDecorView(), tab == 2 ? "Music" : tab == 0 ? name + " Two" : tab == 4 ? "Bob" : "Album " + id) != null);
        return activity.getWindow().getDecorView();
    }

    private static File songFile(String title) {
        return new File(Environment.getExternalStorageDirectory(), "Music/" + title + ".mp3");
    }

    /**
     * Returns the titles in the queue's own order, so a caller can check either membership or
     * order.
     */
    private static List<String> queueTitles() {
        List<String> titles = new ArrayList<>();
        for (Object song : PlayerQueueManager.getInstance().getQueue(false)) titles.add(((app.equalizer2.Music) song).title);
        return titles;
    }

    /**
     * Searches only the top-level fragments and fails with the type's name when none matches.
     */
    private <T> T shown(Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void folderPlaysItsSongsAndPutsThemNext() throws Exception {
        View window = openTab(2, 401, "Fold");
        tap(menuOf(window, "Music"), activity.getString(R.string.operation_play));
        waitFor(() -> queueTitles().size() == 2);
        // containsAll leaves the order of play open and checks only that both folder songs are
        // queued.
        assertTrue(queueTitles().containsAll(List.of("Fold One", "Fold Two")));

        tap(menuOf(window, "Music"), activity.getString(R.string.play_next));
        // Play next queues the two songs again, so the queue grows from 2 to 4.
        waitFor(() -> queueTitles().size() == 4);
        int at = PlayerQueueManager.getInstance().getPosition();
        // The two songs just added have to sit right after the current position, in the slice from
        // at+1 up to at+3.
        assertTrue(queueTitles().subList(at + 1, at + 3).containsAll(List.of("Fold One", "Fold Two")));
    }

    @Test
    public void folderShareSendsAllItsFiles() throws Exception {
        View window = openTab(2, 411, "Send");
        menuOf(window, "Music").findViewById(R.id.bottom_music_share).performClick();
        // The folder share is recorded later, so the test waits for it before unpacking the
        // chooser's inner intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> names = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals(activity.getString(R.string.file_provider_name), uri.getAuthority());
            names.add(uri.getLastPathSegment());
        }
        // The size check of 2 rules out extra or repeated files beyond the two names.
        assertTrue(names.containsAll(List.of("Send One.mp3", "Send Two.mp3")) && names.size() == 2);
    }

    @Test
    public void hideFolderTakesItsSongsOutOfTheLibrary() throws Exception {
        View window = openTab(2, 421, "Veil");
        tap(menuOf(window, "Music"), activity.getString(R.string.hide_folder));
        // getMusicList is expected to return no song whose title starts with "Veil" once the
        // folder is hidden.
        waitFor(() -> MusicDatabase.getInstance().getMusicList(-1).stream().noneMatch(m -> m.getTitle().startsWith("Veil")));
        // the hidden mini-player's title reads "Music" too: the empty queue's stand-in song is named so
        waitFor(() -> find(window, "Music") == null || !find(window, "Music").isShown());
        assertTrue(songFile("Veil One").exists());
        // Unhides the folder, because the songs of later tests lie in it too.
        MusicDatabase.getInstance().hideFolder(new MusicSet(-6, songFile("Veil One").getParent(), 0), false);
    }

    @Test
    public void deleteFromDeviceRemovesTheAlbumsFiles() throws Exception {
        View window = openTab(3, 431, "Drop");
        // Album 431 holds only the first song, so deleting its files leaves "Drop Two", which
        // belongs to Album 432.
        tap(menuOf(window, "Album 431"), activity.getString(R.string.delete_from_device));
        shown(app.dialog.CommonBottomDialog.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> !songFile("Drop One").exists());
        assertTrue(songFile("Drop Two").exists());
        waitFor(() -> find(window, "Album 431") == null);
    }

    /** The playlists tab: rename, in a dialog of the theme's colours, gives the playlist the typed name, delete removes it, and its add button makes a new one. */
    @Test
    public void playlistIsRenamedAndDeleted() throws Exception {
        // The playlist exists before the activity starts, and the second bottom-navigation item
        // then switches to the playlists tab.
        MusicSet road = MusicDatabase.getInstance().createPlaylist("Road 441");
        View window = openTab(0, 441, "List");
        com.prisario.music.view.select.SingleSelectGroup tabs = activity.findViewById(R.id.bottom_navigation);
        tabs.selectableViews.get(1).performClick();
        waitFor(() -> find(window, "Road 441") != null);

        tap(menuOf(window, "Road 441"), activity.getString(R.string.rename_playlist));
        View dialog = shown(app.dialog.NewPlaylistDialog.class).getView();
        // its buttons take the dialog's theme colours: white cancel text on the dark default theme, an accent-filled OK
        assertEquals(0xFFFFFFFF, ((android.widget.TextView) dialog.findViewById(R.id.dialog_button_cancel)).getCurrentTextColor());
        // The OK background is a ripple whose first layer is a GradientDrawable filled with the
        // theme's accent colour.
        android.graphics.drawable.RippleDrawable ok = (android.graphics.drawable.RippleDrawable) dialog.findViewById(R.id.dialog_button_ok).getBackground();
        assertEquals(app.image.transform.ThemeManager.getInstance().getCurrentTheme().getAccentColor(),
                ((android.graphics.drawable.GradientDrawable) ok.getDrawable(0)).getColor().getDefaultColor());
        ((EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText("Street 441");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> find(window, "Street 441") != null);
        // The same id under the new name shows that the playlist was renamed in place, not deleted
        // and created again.
        assertTrue(MusicDatabase.getInstance().getPlaylists(false).stream().anyMatch(s -> s.getId() == road.getId() && "Street 441".equals(s.getName())));

        MusicPlayActivityTest.allowTap();
        tap(menuOf(window, "Street 441"), activity.getString(R.string.delete_playlist));
        shown(app.dialog.CommonBottomDialog.class).getView().findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> find(window, "Street 441") == null);
        assertTrue(MusicDatabase.getInstance().getPlaylists(false).stream().noneMatch(s -> s.getId() == road.getId()));

        // the tab's add button makes a playlist of the typed name and opens the song picker on it
        MusicPlayActivityTest.allowTap();
        activity.findViewById(R.id.playlist_list_add).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View named = shown(app.dialog.NewPlaylistDialog.class).getView();
        ((EditText) named.findViewById(R.id.new_playlist_edittext)).setText("Fresh 441");
        named.findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityMusicSelect.class.getName(), picker.getComponent().getClassName());
        // The song picker gets the new playlist, carrying the typed name.
        assertEquals("Fresh 441", ((MusicSet) picker.getParcelableExtra("KEY_MUSIC_SET")).getName());
    }

    /** The playlists tab: a built-in list's menu is headed by the count its tile shows. */
    @Test
    public void builtInListMenuShowsTheTilesCount() throws Exception {
        app.executor.PlaylistTrackLimit.setPlaylistLimit(6, -1); // no time limit: both songs count as recently added
        openTab(0, 491, "New");
        ((com.prisario.music.view.select.SingleSelectGroup) activity.findViewById(R.id.bottom_navigation)).selectableViews.get(1).performClick();
        // The tile's "2 songs" is awaited first, so the menu header is compared with a count that
        // has already loaded.
        waitFor(() -> find(activity.findViewById(R.id.playlist_recent_add), "2 songs") != null);
        MusicPlayActivityTest.allowTap();
        activity.findViewById(R.id.playlist_recent_add_menu).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("2 songs", ((android.widget.TextView) shown(PlaylistMenuDialog.class).getView().findViewById(R.id.bottom_extra_text)).getText().toString());
    }

    /** An album's "add to home screen" pins a shortcut that opens the album's songs; "edit tags" opens the tag editor on the album, "change cover" the artwork dialog. */
    @Test
    public void albumIsPinnedToTheHomeScreenAndItsTagsOpen() throws Exception {
        // A 16 by 8 PNG is saved as the album's picture before the tab opens. Its 2:1 shape is how
        // the check on the shortcut icon recognises the picture.
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(16, 8, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        app.equalizer2.MusicSet album = new app.equalizer2.MusicSet();
        album.id = -5;
        album.name = "Album 451";
        app.music.data.MusicStore.getInstance().saveCategoryPicture(album, picture.getAbsolutePath(), false);
        View window = openTab(3, 451, "Pin");
        tap(menuOf(window, "Album 451"), activity.getString(R.string.add_to_home_screen));
        android.content.pm.ShortcutManager shortcuts = activity.getSystemService(android.content.pm.ShortcutManager.class);
        waitFor(() -> shortcuts.getPinnedShortcuts().size() == 1);
        android.content.pm.ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        assertEquals("Album 451", pinned.getShortLabel().toString());
        android.graphics.Bitmap icon = pinned.getIcon().getBitmap(); // the album's picture
        // A width of twice the height shows that the icon keeps the picture's proportions.
        assertEquals(2 * icon.getHeight(), icon.getWidth());
        com.prisario.music.activity.ActivityShortcutLauncher launcher = Robolectric.buildActivity(
                com.prisario.music.activity.ActivityShortcutLauncher.class, pinned.getIntent()).setup().get();
        waitFor(() -> find(launcher.getWindow().getDecorView(), "Pin One") != null);
        assertTrue(find(launcher.getWindow().getDecorView(), "Pin Two") == null);

        MusicPlayActivityTest.allowTap();
        // Album 452 belongs to the second song, by Bob, so the editor opens with that song's
        // genre.
        tap(menuOf(window, "Album 452"), activity.getString(R.string.edit_tags));
        Intent tags = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityEditTags.class.getName(), tags.getComponent().getClassName());
        assertEquals("Album 452", ((MusicSet) tags.getParcelableExtra("KEY_MUSIC_SET")).getName());
        com.prisario.music.activity.ActivityEditTags editor = Robolectric.buildActivity(com.prisario.music.activity.ActivityEditTags.class, tags).setup().get();
        assertEquals("Genre Bob", ((android.widget.TextView) editor.findViewById(R.id.music_edit_genre)).getText().toString());

        MusicPlayActivityTest.allowTap();
        tap(menuOf(window, "Album 452"), activity.getString(R.string.change_cover));
        com.prisario.music.model.image.artwork.ArtworkRequest cover = shown(ArtworkManageDialog2.class).getArguments().getParcelable("KEY_ARTWORK_REQUEST");
        // The artwork request is for a music set, not for a single song.
        assertTrue(cover.isMusicSet());
    }

    /** An artist's and a genre's "play" play only the songs of that artist or genre. */
    @Test
    public void artistAndGenrePlayOnlyTheirSongs() throws Exception {
        View window = openTab(4, 461, "Kin");
        tap(menuOf(window, "Ann"), activity.getString(R.string.operation_play));
        // The equals check fixes both the content and the length of the queue: only Ann's song.
        waitFor(() -> queueTitles().equals(List.of("Kin One")));

        ((androidx.viewpager2.widget.ViewPager2) activity.findViewById(R.id.pager)).setCurrentItem(4, false);
        waitFor(() -> find(window, "Genre Bob") != null);
        MusicPlayActivityTest.allowTap();
        tap(menuOf(window, "Genre Bob"), activity.getString(R.string.operation_play));
        waitFor(() -> queueTitles().equals(List.of("Kin Two")));
    }

    @Test
    public void folderGoesToTheTickedPlaylist() throws Exception {
        View window = openTab(2, 471, "Road");
        MusicSet road = MusicDatabase.getInstance().createPlaylist("Road 471");
        View menu = menuOf(window, "Music");
        MusicPlayActivityTest.allowTap();
        tap(menu, activity.getString(R.string.add_to_list));
        waitFor(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof AddToPlaylistDialog));
        View picker = shown(AddToPlaylistDialog.class).getView();
        waitFor(() -> find(picker, "Road 471") != null);
        tap(picker, "Road 471");
        picker.findViewById(R.id.add_to_list).performClick();
        // Both of the folder's songs go into the ticked playlist.
        waitFor(() -> MusicDatabase.getInstance().getMusics(road).size() == 2);
    }

    /** Where the launcher takes no pinned shortcuts, an album's menu offers rename, which renames the album. */
    @Test
    public void albumIsRenamedWhereNoShortcutCanBePinned() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.content.pm.ShortcutManager.class))
                .setIsRequestPinShortcutSupported(false);
        View window = openTab(3, 481, "Name");
        tap(menuOf(window, "Album 481"), activity.getString(R.string.rename));
        View dialog = shown(app.dialog.NewPlaylistDialog.class).getView();
        EditText name = dialog.findViewById(R.id.new_playlist_edittext);
        // The rename dialog starts filled with the album's current name.
        assertEquals("Album 481", name.getText().toString());
        name.setText("Renamed 481");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> find(window, "Renamed 481") != null);
        assertTrue(find(window, "Album 481") == null);
    }
}
