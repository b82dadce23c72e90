/*
 * Checks the menu on each row of the play queue screen, using songs from the StoredSongsTest
 * store. Songs are added to the store and synced, then a song is tapped on the main screen, which
 * fills the queue the queue activity lists. Each test opens a row's menu, taps an item, and checks
 * the result: the started activity and its MusicSet extra, the share intent's file URI, or the
 * playlist picker's state. ViewUtils.lastActionTime is zeroed before every menu and menu tap,
 * because the test's taps come with no real delay between them.
 */
package com.prisario.music.dialog;

import static app.fragment.MusicSetFragment2Test.find;
import static app.fragment.MusicSetFragment2Test.tap;
import static app.fragment.MusicSetFragment2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityAlbumMusic;
import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MainActivityTest;
import com.prisario.music.activity.StoredSongsTest;
import com.prisario.music.activity.fragment.FragmentQueue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.equalizer2.MusicSet;
import music.sync.MusicSyncManager;

/** The play queue's song menu: go to album and artist open the song's set, the header's share sends its file. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DialogQueueMenuTest extends StoredSongsTest {

    /**
     * Zeroes the last-action time before delegating to the shared menu finder, so that opening
     * this menu follows straight on from an earlier tap.
     */
    private static View menuOf(View list, String title) throws Exception {
        app.core2.ViewUtils.lastActionTime = 0;
        return app.fragment.MusicSetFragment2Test.menuOf(list, title);
    }

    /**
     * The config's 1200dp screen height and the 1000x3000 layout below give the list room to lay
     * out both queued rows, so the menu finder can reach either title.
     */
    @Test
    public void goToAlbumAndArtistOpenTheSongsSetsAndShareSendsItsFile() throws Exception {
        store.addSong(701, "Line One", "Ann");
        store.addSong(702, "Line Two", "Bob");
        // Syncing moves the two stored songs into the library before any activity is built, so the
        // main list shows them when it first loads.
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(main, "Line Two");
        com.prisario.music.activity.MusicPlayActivityTest.allowTap();
        // Tapping a song in the main list starts playback; the queue activity built next is
        // expected to hold both songs, since "Line Two" is found in it.
        tap(main.getWindow().getDecorView(), "Line One");

        ActivityQueue queue = Robolectric.buildActivity(ActivityQueue.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentQueue page = (FragmentQueue) queue.getSupportFragmentManager().findFragmentByTag("FragmentQueue");
        // The list is measured and laid out by hand because nothing lays it out here; only rows
        // that have been laid out can be found by title.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1000, 3000);

        tap(menuOf(page.recyclerView, "Line Two"), queue.getString(R.string.go_to_album));
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity on the
        // next line removes it, so each later wait needs a fresh start.
        waitFor(() -> shadowOf(queue).peekNextStartedActivity() != null);
        Intent album = shadowOf(queue).getNextStartedActivity();
        assertEquals(ActivityAlbumMusic.class.getName(), album.getComponent().getClassName());
        MusicSet set = album.getParcelableExtra("KEY_MUSIC_SET");
        // The album set carries id -5 and a name with the song's id 702 in it, as the stored
        // song's album is expected to be named.
        assertEquals(-5, set.id);
        assertEquals("Album 702", set.name);

        tap(menuOf(page.recyclerView, "Line Two"), queue.getString(R.string.go_to_artist));
        waitFor(() -> shadowOf(queue).peekNextStartedActivity() != null);
        set = shadowOf(queue).getNextStartedActivity().getParcelableExtra("KEY_MUSIC_SET");
        // The artist set has its own id, -4, and takes its name from the song's artist "Bob".
        assertEquals(-4, set.id);
        assertEquals("Bob", set.name);

        menuOf(page.recyclerView, "Line One").findViewById(R.id.bottom_music_share).performClick();
        waitFor(() -> shadowOf(queue).peekNextStartedActivity() != null);
        // Share starts a chooser, so the file's send intent sits inside it as EXTRA_INTENT, and
        // the file URI is that send intent's EXTRA_STREAM.
        Uri uri = shadowOf(queue).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getParcelableExtra(Intent.EXTRA_STREAM);
        // The file comes through the app's FileProvider authority, and the URI's last segment is
        // the song's file name.
        assertEquals(queue.getString(R.string.file_provider_name), uri.getAuthority());
        assertEquals("Line One.mp3", uri.getLastPathSegment());
    }

    /**
     * Opens the row's menu, taps "add to list", and returns the picker that is still attached. The
     * isAdded check skips a picker that was dismissed earlier. The method throws if no picker is
     * attached.
     */
    private static DialogPlaylistSelect addToList(ActivityQueue queue, View list, String title) throws Exception {
        View menu = menuOf(list, title);
        // Zeroed again between opening the menu and tapping its item, since the two follow each
        // other at once.
        app.core2.ViewUtils.lastActionTime = 0;
        tap(menu, queue.getString(R.string.add_to_list));
        for (Fragment f : queue.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogPlaylistSelect && f.isAdded()) return (DialogPlaylistSelect) f;
        }
        throw new AssertionError("no playlist picker");
    }

    /** A playlist ticked in a picker that was closed after the user left the app is not ticked in the next picker; a list made from the picker's new-list row comes ticked. */
    @Test
    public void addToListStartsWithNoPlaylistTicked() throws Exception {
        // Song ids 711 and 712 differ from the other test's ids, so the rows and titles of the two
        // tests stay apart.
        store.addSong(711, "Pick One", "Ann");
        store.addSong(712, "Pick Two", "Bob");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(main, "Pick Two");
        com.prisario.music.activity.MusicPlayActivityTest.allowTap();
        tap(main.getWindow().getDecorView(), "Pick One");
        // The playlist is made after the main screen has settled and before the queue opens, so
        // the picker lists it.
        app.music.data.MusicStore.getInstance().createPlaylist("Road 711");

        ActivityController<ActivityQueue> controller = Robolectric.buildActivity(ActivityQueue.class).setup();
        ActivityQueue queue = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentQueue page = (FragmentQueue) queue.getSupportFragmentManager().findFragmentByTag("FragmentQueue");
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1000, 3000);
        DialogPlaylistSelect first = addToList(queue, page.recyclerView, "Pick One");
        waitFor(() -> find(first.getView(), "Road 711") != null);
        tap(first.getView(), "Road 711");
        // Pausing, stopping, saving state and restarting the activity while the first picker still
        // has a tick puts it through a leave-and-return cycle. The picker is dismissed only after
        // that cycle.
        controller.pause().stop().saveInstanceState(new android.os.Bundle()).restart().start().resume(); // away and back
        first.dismiss();

        DialogPlaylistSelect second = addToList(queue, page.recyclerView, "Pick Two");
        waitFor(() -> find(second.getView(), "Road 711") != null);
        // The picker's add button is enabled only while some playlist is ticked, so a disabled
        // button shows that the second picker opened with none ticked.
        assertFalse(second.addToListButton.isEnabled());

        // its new-list row makes a list of the typed name, which comes ticked
        app.core2.ViewUtils.lastActionTime = 0;
        ((androidx.recyclerview.widget.RecyclerView) second.getView().findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Running the main looper lets the new-list dialog, opened by the row click, attach before
        // the loop below looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        View named = null;
        // The loop keeps the last DialogNewPlayListCustom in the fragment list, whose view holds
        // the name field and the OK button.
        for (Fragment f : queue.getSupportFragmentManager().getFragments()) if (f instanceof DialogNewPlayListCustom) named = f.getView();
        ((android.widget.EditText) named.findViewById(R.id.new_playlist_edittext)).setText("Fresh 711");
        named.findViewById(R.id.dialog_button_ok).performClick();
        waitFor(() -> find(second.getView(), "Fresh 711") != null);
        // The button is enabled again only because the new list "Fresh 711" is ticked, so nothing
        // else ticked it.
        assertTrue(second.addToListButton.isEnabled());
    }
}
