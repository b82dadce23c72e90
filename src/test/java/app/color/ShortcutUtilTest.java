/*
 * Publishes the app's dynamic launcher shortcuts into Robolectric's shortcut manager, then
 * launches the shortcut-handling activity with their intents and checks which screen or action
 * each one leads to. The helper shortcut() publishes the shortcuts and looks one up by id, so
 * every test starts from the published set and requires exactly four. The pinned-playlist intent
 * is built by hand, because it is not among the dynamic shortcuts. The shuffle test clears the
 * music store singleton by reflection and fills it with five songs before the shortcut runs.
 * waitFor, borrowed from another test class, pumps the looper until its condition holds.
 */
package app.color;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static app.fragment.MusicSetFragment2Test.waitFor;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.prisario.music.activity.ActivityShortcutLauncher;
import com.prisario.music.activity.fragment.FragmentAlbumMusic;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The launcher shortcuts are published, the recently-added shortcut opens that list and the
 * shuffle-all one plays every song shuffled; a pinned playlist that was deleted closes the screen
 * with a toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ShortcutUtilTest {

    @Test
    public void recentlyAddedShortcutOpensItsList() {
        // setup() creates, starts and resumes the activity, so the fragment opened by the shortcut
        // intent is committed before it is looked up by tag.
        ActivityShortcutLauncher activity = Robolectric.buildActivity(ActivityShortcutLauncher.class, shortcut("shortcut_recent_added")).setup().get();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentAlbumMusic"));
        // Checking the exact class, not just the tag, keeps another fragment that reuses the tag
        // from passing.
        assertEquals(FragmentAlbumMusic.class, activity.getSupportFragmentManager().findFragmentByTag("FragmentAlbumMusic").getClass());
    }

    private static Intent shortcut(String id) {
        Application app = RuntimeEnvironment.getApplication();
        // Publishing runs on every call, and the count check just after it requires exactly four
        // dynamic shortcuts even when a test calls this helper twice.
        ShortcutUtil.addShortcuts(app);
        List<ShortcutInfoCompat> shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app);
        assertEquals(4, shortcuts.size());
        Intent intent = null;
        // If several shortcuts share an id, the last one wins; an id that is not found leaves
        // intent null and fails the assertion below.
        for (ShortcutInfoCompat shortcut : shortcuts) {
            if (id.equals(shortcut.getId())) {
                intent = shortcut.getIntent();
            }
        }
        assertNotNull(intent);
        return intent;
    }

    @Test
    public void aShortcutTappedOverTheOpenListReachesIt() throws Exception {
        ActivityShortcutLauncher activity = Robolectric.buildActivity(ActivityShortcutLauncher.class, shortcut("shortcut_recent_added")).setup().get();
        Intent search = shortcut("shortcut_search_songs");
        // the open screen on top gets the tap only when it is single-top, else a second one opens
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager().getActivityInfo(search.getComponent(), 0).launchMode);
        // callActivityOnNewIntent delivers the second intent straight to the activity's
        // onNewIntent, as the system does for a single-top activity already on top.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, search);
        // The switch to the search fragment is committed asynchronously, so pending transactions
        // are flushed before the lookup.
        activity.getSupportFragmentManager().executePendingTransactions();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FragmentSearch"));
    }

    @Test
    public void pinnedShortcutOfADeletedPlaylistSaysSoAndCloses() throws Exception {
        // The extra names playlist id 99, which this test never stores, so the launcher cannot
        // find it.
        Intent pinned = new Intent(RuntimeEnvironment.getApplication(), ActivityShortcutLauncher.class)
                .putExtra("extra_type", "music_set").putExtra("extra_data", "{\"id\":99,\"name\":\"Gone\"}");
        ActivityShortcutLauncher activity = Robolectric.buildActivity(ActivityShortcutLauncher.class, pinned).setup().get();
        // The playlist lookup completes asynchronously; once the activity is finishing, the latest
        // toast must be the playlist-missing message.
        waitFor(activity::isFinishing);
        assertEquals(activity.getString(audio.mp3.music.player.R.string.playlist_not_exit), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shuffleAllShortcutPlaysEverySongShuffled() throws Exception {
        // Setting the static field to null drops any store kept from an earlier test, so the songs
        // inserted below go into the store this test reads.
        java.lang.reflect.Field store = app.music.data.MusicStore.class.getDeclaredField("instance"); // the store of this test's application
        store.setAccessible(true);
        store.set(null, null);
        java.util.ArrayList<app.equalizer2.Music> songs = new java.util.ArrayList<>();
        // Five songs with ids 1 to 5 and distinct paths; a queue size of 5 later shows that every
        // one of them was queued.
        for (int i = 1; i <= 5; i++) {
            app.equalizer2.Music song = new app.equalizer2.Music(i);
            song.filePath = "/music/a/song" + i + ".mp3";
            songs.add(song);
        }
        app.music.data.MusicStore.getInstance().insertSongs(songs);
        ActivityShortcutLauncher activity = Robolectric.buildActivity(ActivityShortcutLauncher.class, shortcut("shortcut_shuffle_all")).setup().get();
        app.task.PlayerQueueManager queue = app.task.PlayerQueueManager.getInstance();
        // Queueing does not finish within setup(), so the test polls for the size instead of
        // asserting at once.
        waitFor(() -> queue.getQueueSize() == 5);
        assertTrue(((mode.PlayMode) queue.playlist.state).isShuffle());
        assertTrue(queue.isPlaying());
        // The launcher finishes itself after starting playback, without staying on screen.
        assertTrue(activity.isFinishing());
    }
}
