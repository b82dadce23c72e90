/*
 * Checks the menu on the search screen's result pages for folders, albums and playlists.
 * searchPage stores two songs, opens the search activity, types the query, switches the pager to a
 * page, and lays out that page's list until it shows the wanted row. The activity is kept in a
 * field so the tests can read its strings, fragments and started intents. Each test then opens a
 * row's menu by title, taps an item, and waits for the result in the player queue, the started
 * share intent, the database, the files, or the pinned shortcuts.
 */
package com.prisario.music.dialog;

import static app.fragment.MusicSetFragment2Test.find;
import static app.fragment.MusicSetFragment2Test.tap;
import static app.fragment.MusicSetFragment2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivitySearch;
import com.prisario.music.activity.StoredSongsTest;
import com.prisario.music.activity.base.BaseFragmentSearch;
import com.prisario.music.activity.fragment.FragmentSearch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.executor.MusicDatabase;
import app.task.PlayerQueueManager;
import music.sync.MusicSyncManager;

/** The set menu of the search's folders page: play, share and hide act on the folder's songs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DialogSetMenuTest extends StoredSongsTest {
    /**
     * Set by searchPage, so it must be called before any test line that reads search.
     */
    private ActivitySearch search;

    /** Searches "Music" and shows the folders page; gives that page's list. */
    private View searchFolders(int id, String name) throws Exception {
        // The Music folder on external storage holds both songs, so searching "Music" lists it as
        // a row on the folders page, page 4.
        return searchPage(id, name, 4, "Music", "Music");
    }

    /** Searches the text and shows the page (2 albums, 4 folders, 5 playlists) once it lists the row; gives that page's list. */
    private View searchPage(int id, String name, int index, String text, String row) throws Exception {
        // Each call adds two songs with ids id and id + 1, titled "<name> One" and "<name> Two",
        // with artists "Ann" and "Bob"; the tests' "One" and "Two" checks rely on this naming.
        store.addSong(id, name + " One", "Ann");
        store.addSong(id + 1, name + " Two", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        search = Robolectric.buildActivity(ActivitySearch.class).setup().get();
        FragmentSearch page = (FragmentSearch) search.getSupportFragmentManager().findFragmentByTag("FragmentSearch");
        page.searchView.getEditText().setText(text);
        // The page is switched without smooth scrolling, and its fragment is then looked up under
        // the tag "f" plus the page index once the pager has made it.
        page.viewPager.setCurrentItem(index, false);
        waitFor(() -> page.getChildFragmentManager().findFragmentByTag("f" + index) != null);
        View list = ((BaseFragmentSearch) page.getChildFragmentManager().findFragmentByTag("f" + index)).recyclerView;
        // The list is measured, laid out and searched again on every poll, because its rows arrive
        // only after the query has run. Exact 1000x2000 specs give every row a size.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 2000);
            return find(list, row) != null;
        });
        return list;
    }

    /**
     * The folders page's row is titled "Music", so this overload opens that folder's menu.
     */
    private static View menuOf(View list) throws Exception {
        return menuOf(list, "Music");
    }

    private static View menuOf(View list, String title) throws Exception {
        app.core2.ViewUtils.lastActionTime = 0;
        return app.fragment.MusicSetFragment2Test.menuOf(list, title);
    }

    private static List<String> queueTitles() {
        List<String> titles = new ArrayList<>();
        // Each queue entry is cast to Music to read its title; the false argument is passed as the
        // other callers pass it.
        for (Object song : PlayerQueueManager.getInstance().getQueue(false)) titles.add(((app.equalizer2.Music) song).title);
        return titles;
    }

    @Test
    public void folderPlaysAndIsSharedWhole() throws Exception {
        View window = searchFolders(601, "Tune");
        tap(menuOf(window), search.getString(R.string.operation_play));
        // Playing a folder queues both of its songs, so the wait ends when the queue holds two
        // entries, whatever their order.
        waitFor(() -> queueTitles().size() == 2);
        assertTrue(queueTitles().containsAll(List.of("Tune One", "Tune Two")));

        menuOf(window).findViewById(R.id.bottom_music_share).performClick();
        waitFor(() -> shadowOf(search).peekNextStartedActivity() != null);
        // As with a single song, share starts a chooser whose EXTRA_INTENT holds the send intent.
        Intent send = shadowOf(search).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Two files are sent as a single SEND_MULTIPLE intent, with a list of URIs under
        // EXTRA_STREAM.
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        List<String> names = new ArrayList<>();
        for (Uri uri : send.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM)) {
            assertEquals(search.getString(R.string.file_provider_name), uri.getAuthority());
            names.add(uri.getLastPathSegment());
        }
        // The size check stops containsAll from passing on a list that holds extra files.
        assertEquals(2, names.size());
        assertTrue(names.containsAll(List.of("Tune One.mp3", "Tune Two.mp3")));
    }

    @Test
    public void hideFolderTakesItsSongsOutOfTheLibrary() throws Exception {
        View window = searchFolders(611, "Shade");
        tap(menuOf(window), search.getString(R.string.hide_folder));
        // Hiding is done when no song from getMusicList(-1) has a title starting with "Shade".
        waitFor(() -> MusicDatabase.getInstance().getMusicList(-1).stream().noneMatch(m -> m.getTitle().startsWith("Shade")));
        File folder = new File(Environment.getExternalStorageDirectory(), "Music");
        // The folder set is built again from the external Music directory's absolute path, the
        // folder the menu acted on, and is passed back to hideFolder with false.
        MusicDatabase.getInstance().hideFolder(new com.prisario.music.entity.MusicSet(-6, folder.getAbsolutePath(), 0), false);
    }

    /** An album's "delete from device" deletes its files; "add to home screen" pins a shortcut named after it, with its picture. */
    @Test
    public void albumIsDeletedFromTheDeviceAndPinned() throws Exception {
        // A 40x30 PNG is written and set as album 622's picture before the search runs; the
        // 40-pixel width is checked later on the pinned shortcut's icon.
        File picture = new File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "album622.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(picture)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        MusicDatabase.getInstance().updateAlbumPicture(new com.prisario.music.entity.MusicSet(-5, "Album 622", 0), picture.getAbsolutePath(), false);
        // Page 2 is the albums page. Songs 621 and 622 are expected to fall under albums "Album
        // 621" and "Album 622", which both match the query "Album 62".
        View list = searchPage(621, "Bin", 2, "Album 62", "Album 622");
        tap(menuOf(list, "Album 621"), search.getString(R.string.delete_from_device));
        // Deleting from the device first asks for confirmation in a BottomDialogCommon, whose OK
        // button is clicked next.
        waitFor(() -> search.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.prisario.music.bottomDialog.BottomDialogCommon));
        search.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.prisario.music.bottomDialog.BottomDialogCommon)
                .findFirst().get().getView().findViewById(R.id.dialog_button_ok).performClick();
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        waitFor(() -> !new File(music, "Bin One.mp3").exists());
        // Only Album 621's file, "Bin One.mp3", is deleted, so the other album's file must still
        // be on disk.
        assertTrue(new File(music, "Bin Two.mp3").exists());

        tap(menuOf(list, "Album 622"), search.getString(R.string.add_to_home_screen));
        android.content.pm.ShortcutManager shortcuts = search.getSystemService(android.content.pm.ShortcutManager.class);
        // One pinned shortcut is expected, since no other test in this class pins one.
        waitFor(() -> shortcuts.getPinnedShortcuts().size() == 1);
        assertEquals("Album 622", shortcuts.getPinnedShortcuts().get(0).getShortLabel().toString());
        assertEquals(40, shortcuts.getPinnedShortcuts().get(0).getIcon().getBitmap().getWidth());
    }

    @Test
    public void folderGoesToTheTickedPlaylist() throws Exception {
        View list = searchFolders(631, "Lane");
        com.prisario.music.entity.MusicSet road = MusicDatabase.getInstance().createPlaylist("Road 631");
        View menu = menuOf(list);
        // The picker's add button stays disabled until a playlist is ticked, so "Road 631" is
        // tapped before the button is clicked.
        app.core2.ViewUtils.lastActionTime = 0; // a moment after the menu opened
        tap(menu, search.getString(R.string.add_to_list));
        waitFor(() -> search.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof DialogPlaylistSelect));
        DialogPlaylistSelect picker = (DialogPlaylistSelect) search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogPlaylistSelect).findFirst().get();
        waitFor(() -> find(picker.recyclerView, "Road 631") != null);
        tap(picker.recyclerView, "Road 631");
        picker.addToListButton.performClick();
        // Adding a folder adds all of its songs, so the playlist ends with two.
        waitFor(() -> MusicDatabase.getInstance().getMusics(road).size() == 2);
    }

    /** The search's playlists page: rename gives the playlist the typed name, delete removes it. */
    @Test
    public void playlistIsRenamedAndDeleted() throws Exception {
        // The playlist is made before the search so that page 5, the playlists page, can list it
        // under the query "Road".
        com.prisario.music.entity.MusicSet road = MusicDatabase.getInstance().createPlaylist("Road 641");
        View list = searchPage(641, "Way", 5, "Road", "Road 641");
        tap(menuOf(list, "Road 641"), search.getString(R.string.rename_playlist));
        waitFor(() -> search.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.prisario.music.bottomDialog.BottomDialogNewPlayList));
        View dialog = search.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.prisario.music.bottomDialog.BottomDialogNewPlayList).findFirst().get().getView();
        ((android.widget.EditText) dialog.findViewById(R.id.new_playlist_edittext)).setText("Road Two 641");
        dialog.findViewById(R.id.dialog_button_ok).performClick();
        // The check matches on the playlist's id as well as the name, so it proves that the same
        // playlist was renamed and that no new one was made.
        waitFor(() -> MusicDatabase.getInstance().getPlaylists(false).stream().anyMatch(s -> s.getId() == road.getId() && "Road Two 641".equals(s.getName())));

        com.prisario.music.activity.MusicPlayActivityTest.allowTap();
        // The list is searched again for the new name, because the renamed row replaces the old
        // one only after the page reloads.
        waitFor(() -> find(list, "Road Two 641") != null);
        tap(menuOf(list, "Road Two 641"), search.getString(R.string.delete_playlist));
        waitFor(() -> search.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof com.prisario.music.bottomDialog.BottomDialogCommon));
        search.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof com.prisario.music.bottomDialog.BottomDialogCommon)
                .findFirst().get().getView().findViewById(R.id.dialog_button_ok).performClick();
        // The playlist is gone once no playlist in the database has its id.
        waitFor(() -> MusicDatabase.getInstance().getPlaylists(false).stream().noneMatch(s -> s.getId() == road.getId()));
    }
}
