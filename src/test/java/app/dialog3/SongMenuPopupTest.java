/*
 * Checks the "more" menu of a playlist page in a tall test configuration. The test stores three
 * songs, syncs them, and makes a playlist from the two whose titles start with "Mix". It then
 * opens that playlist from the main screen's second tab and builds the playlist screen from the
 * started intent. Each menu entry goes through the choose helper. The assertions then read the
 * shared queue singleton, started intents, the sorted list and the database.
 */
package app.dialog3;

import static app.fragment.MusicSetFragment2Test.find;
import static app.fragment.MusicSetFragment2Test.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityPlaylistMusic;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.StoredSongsTest;
import com.prisario.music.activity.MusicPlayActivityTest;
import com.prisario.music.activity.fragment.FragmentFolderMusic;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.executor.MusicDatabase;
import app.task.PlayerQueueManager;
import music.sync.MusicSyncManager;
import widget.MenuItem2;

/** A playlist page's "more" menu: shuffle all plays the playlist shuffled, add to queue and play next queue it, select opens batch edit on it, sort by orders its songs; delete playlist, confirmed, removes it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SongMenuPopupTest extends StoredSongsTest {

    /** Opens the page's "more" menu and picks the entry. */
    private static void choose(FragmentFolderMusic page, int title) throws Exception {
        // Called before each menu tap, as every tap in these tests is.
        MusicPlayActivityTest.allowTap();
        View window = page.requireActivity().getWindow().getDecorView();
        // Lays the window out at an exact 1000 by 2000 so the toolbar has a size before the popup
        // opens.
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1000, 2000);
        page.onMenuItemClick(page.toolbar.getMenu().findItem(R.id.menu_more));
        // The popup's content is a ListView whose adapter items are MenuItem2 entries, matched by
        // their title resource.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Clicks every entry with a matching title; if none matches, nothing is clicked and
            // the test's next wait fails.
            if (((MenuItem2) items.getAdapter().getItem(i)).titleId == title) shadowOf(items).performItemClick(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shuffleAllQueueAndDeleteActOnThePlaylist() throws Exception {
        store.addSong(951, "Mix One", "Ann");
        store.addSong(952, "Mix Two", "Bob");
        store.addSong(953, "Left Out", "Cid");
        // Syncs the stored songs into the music database so that the playlist can be filled from
        // it.
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MusicSet mix = MusicDatabase.getInstance().createPlaylist("Mix 951");
        List<Object> songs = new ArrayList<>();
        // Only "Mix One" and "Mix Two" pass the title filter, so the playlist holds two songs and
        // "Left Out" is not among them.
        for (Object song : MusicDatabase.getInstance().getMusicList(-1)) {
            if (((com.prisario.music.entity.Music) song).getTitle().startsWith("Mix")) songs.add(song);
        }
        MusicDatabase.getInstance().addMusicsToPlaylist(songs, mix);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.prisario.music.view.select.SingleSelectGroup tabs = main.findViewById(R.id.bottom_navigation);
        tabs.selectableViews.get(1).performClick();
        View window = main.getWindow().getDecorView();
        waitFor(() -> find(window, "Mix 951") != null);
        MusicPlayActivityTest.allowTap();
        app.fragment.MusicSetFragment2Test.tap(window, "Mix 951");
        // The tap may start the playlist screen later, so the test polls for the started intent
        // before it consumes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        ActivityPlaylistMusic screen = Robolectric.buildActivity(ActivityPlaylistMusic.class, shadowOf(main).getNextStartedActivity()).setup().get();
        FragmentFolderMusic page = (FragmentFolderMusic) screen.getSupportFragmentManager().findFragmentByTag("FragmentFolderMusic");
        // A count of 2 shows that the page has loaded the playlist before its menu is used.
        waitFor(() -> page.musicSet.musicCount == 2);

        choose(page, R.string.shuffle_all);
        PlayerQueueManager engine = PlayerQueueManager.getInstance();
        // The queue is replaced by the playlist's two songs, so its size is 2.
        waitFor(() -> engine.getQueueSize() == 2);
        assertTrue(((mode.PlayMode) engine.playlist.state).isShuffle());
        for (Object song : engine.getQueue(false)) assertTrue(((app.equalizer2.Music) song).title.startsWith("Mix"));
        choose(page, R.string.add_to_queue);
        // Add to queue appends the two songs again, so 2 becomes 4.
        waitFor(() -> engine.getQueueSize() == 4);
        choose(page, R.string.play_next);
        // Play next adds them once more, so 4 becomes 6.
        waitFor(() -> engine.getQueueSize() == 6);
        List<?> queue = engine.getQueue(false);
        // The entry just after the current position must be a playlist song, where play next
        // places them.
        assertTrue(((app.equalizer2.Music) queue.get(engine.getPosition() + 1)).title.startsWith("Mix"));

        choose(page, R.string.select);
        Intent edit = shadowOf(screen).getNextStartedActivity();
        assertEquals(com.prisario.music.activity.ActivityEdit.class.getName(), edit.getComponent().getClassName());
        // Batch edit must receive the playlist itself, matched by id.
        assertEquals(mix.getId(), ((app.equalizer2.MusicSet) edit.getParcelableExtra("set")).id);

        // sort by: the title, reversed, puts the later title first
        com.prisario.music.activity.fragment.FragmentMusic list = (com.prisario.music.activity.fragment.FragmentMusic) page.getChildFragmentManager().findFragmentByTag(com.prisario.music.activity.fragment.FragmentMusic.class.getName());
        // Sorting by song name and then reversing puts "Mix Two" before "Mix One".
        choose(page, R.string.sort_by);
        View sort = null;
        // Finds the sort dialog among the screen's fragments; if none is shown, sort stays null
        // and the clicks below fail.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.prisario.music.dialog.DialogSortMusic) sort = ((com.prisario.music.dialog.DialogSortMusic) f).getDialog().getWindow().getDecorView();
        }
        sort.findViewById(R.id.song_name_layout).performClick();
        sort.findViewById(R.id.reverse_layout).performClick();
        sort.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> "Mix Two".equals(((app.equalizer2.Music) list.adapter.items.get(0)).title));

        choose(page, R.string.delete_playlist);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_dialog_positive).performClick();
        // Deletion is confirmed once no playlist in the database has the deleted playlist's id.
        waitFor(() -> MusicDatabase.getInstance().getPlaylists(false).stream().noneMatch(s -> s.getId() == mix.getId()));
    }
}
