/*
 * Drives the songs tab of MainActivity under Robolectric and checks what its menus and buttons do
 * to the PlayerQueueManager singleton's queue, to the favourites in MusicDatabase and to the
 * letter index bar. Each test seeds its own songs through the MainActivityTest fixture, syncs them
 * into the database and builds the activity. It then finds views by their text, clicks them and
 * runs the main looper so that posted work lands before the assertions. The queue engine is one
 * shared instance, so the first test reads positions and sizes from it rather than assuming a
 * starting queue. The static helpers only use what they are given.
 */
package app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityQueue;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MainActivityTest;
import com.prisario.music.activity.MusicPlayActivityTest;
import com.prisario.music.activity.fragment.FragmentQueue;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.executor.MusicDatabase;
import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;
import music.sync.MusicSyncManager;

/** The songs tab's song and set menus act on the one play queue (PlayerQueueManager). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MusicSetFragment2Test {
    /**
     * Fixture that supplies the song files: setUp prepares it, addSong writes a song, and settle
     * and removeSongFiles end each test.
     */
    private final MainActivityTest store = new MainActivityTest();
    private MainActivity activity;
    /**
     * Process-wide singleton, so a queue left by one test is still there in the next; assertions
     * that depend on its contents take the current position or size first.
     */
    private final PlayerQueueManager engine = PlayerQueueManager.getInstance();

    @Before
    public void setUp() throws Exception {
        // Runs the fixture's set-up before any test adds songs.
        store.setUp();
    }

    /** The songs tab over three songs (ids of each test's own: the music database outlives a test). */
    private void openSongsTab(int id, String name) throws Exception {
        // The ids run from id to id + 2, so each test passes a base at least three away from the
        // others (201, 211, 221 and up) because the database keeps earlier rows.
        store.addSong(id, name + " One", "Ann");
        store.addSong(id + 1, name + " Two", "Bob");
        store.addSong(id + 2, name + " Three", "Cid");
        // The sync has to finish before the activity is built, so the tab loads a database that
        // already holds the three songs.
        MusicSyncManager.getInstance().syncImmediately(true, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(activity, name + " Three");
    }

    @After
    public void removeSongFiles() throws Exception {
        store.settle(); // this test's list loads and the sync's follow-up pass end first, so that none of their posts runs in the next test's set-up
        store.removeSongFiles();
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * TextView whose text matches exactly. contentEquals also compares styled CharSequence text,
     * and the result is null when nothing matches.
     */
    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        // The instanceof test in the loop condition stops the walk at views that are not groups
        // before any cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Runs the main looper, while background threads work, until the condition holds. */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of a 100 ms sleep, so background threads can move on, plus 100
        // ms of main-looper time for what they post. That gives about 10 s before the check below
        // fails.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        // A timeout ends in a failed assertion rather than a silent return.
        assertTrue(done.getAsBoolean());
    }

    /** Taps the clickable view that holds the text (a menu item, a row). */
    public static void tap(View root, String text) throws Exception {
        // The matched TextView is usually not clickable itself, so the loop climbs to its nearest
        // clickable ancestor, such as the menu item or row.
        View view = find(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        // Runs what the click posted, such as starting playback or opening a dialog, before the
        // caller checks the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The list row that shows this text. */
    public static View rowOf(View root, String text) {
        View row = find(root, text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    /** Opens the menu of the first list row that shows the title; gives the menu's window. */
    public static View menuOf(View root, String title) throws Exception {
        MusicPlayActivityTest.allowTap();
        View row = rowOf(root, title);
        row.findViewById(R.id.music_item_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The menu opens as a dialog whose window is not laid out here, so it gets an exact 1000 x
        // 3000 size. That gives its views positions before find and tap use them.
        View window = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1000, 3000);
        return window;
    }

    private List<String> queueTitles() {
        List<String> titles = new ArrayList<>();
        // The argument false is passed as the queue screen's code would; every entry is cast to
        // app.equalizer2.Music to read its title.
        for (Object song : engine.getQueue(false)) titles.add(((app.equalizer2.Music) song).title);
        return titles;
    }

    @Test
    public void songMenuPutsTheSongNextOrLastAndMarksItFavouriteAndTheQueueScreenRemovesIt() throws Exception {
        // Songs 201 to 203, titled "Menu One", "Menu Two" and "Menu Three".
        openSongsTab(201, "Menu");
        View list = activity.getWindow().getDecorView();
        tap(list, "Menu One");
        assertEquals("Menu One", engine.getCurrentSong().title);

        View menu = menuOf(list, "Menu Three");
        // Play next inserts right after the current song, so the song must appear at at + 1.
        int at = engine.getPosition();
        tap(menu, activity.getString(R.string.play_next));
        assertEquals("Menu Three", queueTitles().get(at + 1));
        // Add to queue appends, so with size songs queued "Menu Two" lands at index size and the
        // size becomes size + 1.
        int size = engine.getQueueSize();
        tap(menuOf(list, "Menu Two"), activity.getString(R.string.add_to_queue));
        assertEquals(size + 1, engine.getQueueSize());
        assertEquals("Menu Two", queueTitles().get(size));

        menuOf(list, "Menu Two").findViewById(R.id.bottom_music_favorite).performClick();
        // The favourite change is written off the main thread, so the test waits for that work
        // before reading the database.
        PlayerQueueManagerTest.settle();
        List<String> favourites = new ArrayList<>();
        // Reads set 1, which after this tap must hold only "Menu Two".
        for (Object song : MusicDatabase.getInstance().getMusics(new MusicSet(1))) favourites.add(((Music) song).getTitle());
        assertEquals(List.of("Menu Two"), favourites);
        // The favourite flag must also reach the song objects held by the queue: true for "Menu
        // Two" only.
        for (Object song : engine.getQueue(false)) {
            assertEquals("Menu Two".equals(((app.equalizer2.Music) song).title), ((app.equalizer2.Music) song).isFavorite());
        }

        // Opens the separate queue screen and finds its fragment by the tag "FragmentQueue".
        ActivityQueue queue = Robolectric.buildActivity(ActivityQueue.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentQueue page = (FragmentQueue) queue.getSupportFragmentManager().findFragmentByTag("FragmentQueue");
        // measure(0, 0) passes unspecified specs; the layout after it lets the list bind its rows
        // so menuOf can find them.
        page.recyclerView.measure(0, 0);
        page.recyclerView.layout(0, 0, 1000, 3000);
        // After play next "Menu Three" stood in the queue twice, so removing it through the first
        // matching row takes the size from size + 1 back to size and leaves one copy.
        tap(menuOf(page.recyclerView, "Menu Three"), activity.getString(R.string.remove_from_queue_2));
        assertEquals(size, engine.getQueueSize());
        assertEquals(1, java.util.Collections.frequency(queueTitles(), "Menu Three"));
    }

    @Test
    public void playAllAndShuffleAllReplaceTheQueueWithTheSet() throws Exception {
        openSongsTab(211, "Set");
        // Fills the queue with other songs first, so the check below proves that play all replaces
        // the queue rather than adding to it.
        engine.appendSongs(PlayerQueueManagerTest.songs());
        activity.findViewById(R.id.play_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The expected order is the list's own order, which for these titles is alphabetical.
        assertEquals(List.of("Set One", "Set Three", "Set Two"), queueTitles());
        assertEquals("Set One", engine.getCurrentSong().title);

        // Shuffle keeps the same three songs in a random order, so only the count, membership and
        // shuffle mode are checked.
        activity.findViewById(R.id.shuffle).performClick();
        PlayerQueueManagerTest.settle();
        assertEquals(3, engine.getQueueSize());
        assertTrue(queueTitles().containsAll(List.of("Set One", "Set Two", "Set Three")));
        assertTrue(((mode.PlayMode) engine.playlist.state).isShuffle());
        // Play all after a shuffle still starts from the first song of the list.
        activity.findViewById(R.id.play_all).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Set One", engine.getCurrentSong().title);

        // A set page's play plays the set in list order.
        MusicSet all = app.color.MusicSetUtil.createAllSongsSet(activity);
        // The set's info is filled in before it travels to the set page in the "KEY_MUSIC_SET"
        // extra.
        MusicDatabase.getInstance().fillMusicSetInfo(all);
        android.content.Intent open = new android.content.Intent(activity, com.prisario.music.activity.ActivityAlbumMusic.class).putExtra("KEY_MUSIC_SET", all);
        com.prisario.music.activity.ActivityAlbumMusic page = Robolectric.buildActivity(com.prisario.music.activity.ActivityAlbumMusic.class, open).setup().get();
        PlayerQueueManagerTest.settle();
        // The shuffle above left the mode on, so this checks that the set page's play restores
        // list order and turns shuffle off.
        page.findViewById(R.id.play_layout).performClick();
        PlayerQueueManagerTest.settle();
        assertEquals(List.of("Set One", "Set Three", "Set Two"), queueTitles());
        assertTrue(!((mode.PlayMode) engine.playlist.state).isShuffle());
    }

    @Test
    public void aTouchOnALetterOfTheSongIndexPicksThatLetter() throws Exception {
        // 26 songs with ids 221 to 246, titled "Ax Song" to "Zx Song", one per first letter.
        for (int i = 0; i < 26; i++) store.addSong(221 + i, (char) ('A' + i) + "x Song", "Ann");
        MusicSyncManager.getInstance().syncImmediately(true, true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.settle(activity, "Ax Song");
        com.prisario.music.view.index.RecyclerIndexBar bar = activity.getWindow().getDecorView().findViewById(R.id.recyclerview_index);
        app.index.LetterIndexDecoration index = bar.listIndex;
        // One index item per first letter.
        assertEquals(26, index.items.size());
        // a bar 200 px high has room for 12 of the 26 letters, so it draws a spread of them
        bar.measure(View.MeasureSpec.makeMeasureSpec(24, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        bar.layout(0, 0, 24, 200);
        bar.showForScroll(RecyclerView.SCROLL_STATE_DRAGGING); // shown, as a scroll of the list shows it

        // a finger on the middle of the second letter drawn picks that letter
        float y = index.thumbRect.top + index.padding + index.itemSize / 2f + index.itemSize + index.itemSpacing;
        // x = 12 is the middle of the 24 px wide bar.
        android.view.MotionEvent down = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 12, y, 0);
        bar.dispatchTouchEvent(down);
        down.recycle();
        // The result is compared with the second drawn item, not with "B", because the bar draws
        // only a spread of the letters.
        assertEquals(index.visibleItems.get(1).letter, index.selectedItem.letter);
    }
}
