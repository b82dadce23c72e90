/*
 * Drives MainActivity's playlists tab under Robolectric, on a tall screen so that every row is
 * laid out. Songs come from the StoredSongsTest base's store and are synced into MusicDatabase
 * before the playlists are created. The tab is opened through the second bottom-navigation view.
 * Every check on the screen polls with waitFor, because the list refreshes later than the tap that
 * changed it. choose opens the "more" popup and clicks an entry picked by its title string
 * resource, and each test then watches the database, the started activity or the row order.
 */
package app.menu;

import static app.fragment.MusicSetFragment2Test.find;
import static app.fragment.MusicSetFragment2Test.waitFor;
import static app.fragment.MusicSetFragment2Test.rowOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityPlaylistEdit;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.StoredSongsTest;
import com.prisario.music.activity.MusicPlayActivityTest;
import com.prisario.music.entity.MusicSet;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.executor.MusicDatabase;
import music.sync.MusicSyncManager;
import ui.popup.PopupItem;

/** The playlists tab's "more" menu: delete empty playlists keeps the ones with songs; select opens the playlist editor, whose select-all still toggles once the screen is rebuilt; sort by orders the tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PlaylistListMenuTest extends StoredSongsTest {

    private static boolean has(String name) {
        // Asks the database, not the screen, whether a playlist of that name exists.
        return MusicDatabase.getInstance().getPlaylists(false).stream().anyMatch(s -> name.equals(s.getName()));
    }

    private static void choose(MainActivity main, int title) throws Exception {
        MusicPlayActivityTest.allowTap();
        main.findViewById(R.id.playlist_list_more).performClick();
        // The popup is taken as the latest popup window shown, and its list is the first child of
        // the content view.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView items = (ListView) ((android.view.ViewGroup) content).getChildAt(0);
        // Items are matched by title resource rather than by position, so a reordered menu still
        // works.
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (((PopupItem) items.getAdapter().getItem(i)).getTitleRes() == title) shadowOf(items).performItemClick(i);
        }
        // Runs the work the item click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deleteEmptyKeepsFullPlaylistsAndSelectOpensTheEditorWhoseSelectAllToggles() throws Exception {
        store.addSong(961, "Kept One", "Ann");
        // Syncing makes the added song visible, so getMusicList(-1) can fill "Full 961" while
        // "Empty 961" keeps no songs.
        MusicSyncManager.getInstance().syncImmediately(true, true);
        MusicDatabase.getInstance().createPlaylist("Empty 961");
        MusicSet full = MusicDatabase.getInstance().createPlaylist("Full 961");
        MusicDatabase.getInstance().addMusicsToPlaylist(MusicDatabase.getInstance().getMusicList(-1), full);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.prisario.music.view.select.SingleSelectGroup tabs = main.findViewById(R.id.bottom_navigation);
        // Index 1 is the playlists tab.
        tabs.selectableViews.get(1).performClick();
        // The row must be on screen before the menu is used, or its later absence would prove
        // nothing.
        waitFor(() -> find(main.getWindow().getDecorView(), "Empty 961") != null);

        choose(main, R.string.list_delete_empty);
        // The database is checked first, then the screen row is awaited, since the list refreshes
        // after the delete.
        waitFor(() -> !has("Empty 961"));
        assertTrue(has("Full 961"));
        waitFor(() -> find(main.getWindow().getDecorView(), "Empty 961") == null);

        choose(main, R.string.select);
        // peekNextStartedActivity waits without consuming the intent, and getNextStartedActivity
        // then takes it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        android.content.Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityPlaylistEdit.class.getName(), started.getComponent().getClassName());
        // the editor lists the built-in sets, a separator and the playlists; rebuilt (as on
        // rotation), its select-all still ticks them all and then none
        ActivityPlaylistEdit editor = Robolectric.buildActivity(ActivityPlaylistEdit.class, started).setup().recreate().get();
        View selectAll = editor.findViewById(R.id.layout_select_all);
        // The first tap marks every row, and the second clears the selection.
        selectAll.performClick();
        assertTrue(editor.selectAllIcon.isSelected());
        selectAll.performClick();
        assertTrue(editor.adapter.selectedItems.isEmpty());
    }

    /** Sort by, name, Z to A: the tab lists the playlists by name backwards. */
    @Test
    public void sortByNameBackwardsReordersTheTab() throws Exception {
        // By name ascending, Alpha would come before Beta, so a reversed sort must put Beta on
        // top.
        MusicDatabase.getInstance().createPlaylist("Alpha 981");
        MusicDatabase.getInstance().createPlaylist("Beta 981");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        com.prisario.music.view.select.SingleSelectGroup tabs = main.findViewById(R.id.bottom_navigation);
        tabs.selectableViews.get(1).performClick();
        View window = main.getWindow().getDecorView();
        waitFor(() -> find(window, "Beta 981") != null);

        choose(main, R.string.sort_by);
        // The sort sheet is found among the fragments as a PlaylistSortDialog; get() throws if it
        // never opened.
        View sheet = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof app.dialog2.PlaylistSortDialog).findFirst().get().getView();
        sheet.findViewById(R.id.playlist_name_layout).performClick();
        sheet.findViewById(R.id.reverse_layout).performClick();
        sheet.findViewById(R.id.ok_btn).performClick();
        // Row tops are compared, so the check passes only once the tab shows Beta above Alpha.
        waitFor(() -> rowOf(window, "Beta 981").getTop() < rowOf(window, "Alpha 981").getTop());
    }
}
