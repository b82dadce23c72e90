/*
 * Checks the playlist backup end to end under Robolectric: a backup is written and toasted,
 * listBackups reports one summary, and after the playlist is deleted a tap on the recovery list's
 * row brings it back with its songs. The second test takes the same steps through
 * PlaylistPopupMenu's backup and recovery entries and checks that the play queue keeps its one
 * song. Work on other threads is waited on by polling with waitFor.
 */
package app.backup;

import static com.prisario.music.activity.ActivityPlaylistSelectTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialog2.RecoveryListDialog;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.menu.PlaylistPopupMenu;
import app.music.data.MusicStore;
import app.task.PlayerQueueManager;
import app.task.PlayerQueueManagerTest;
import app.util4.FeatureUtil;
import widget.MenuItem2;

import audio.mp3.music.player.R;

import com.prisario.music.activity.ActivityDeletedMusic;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.dialog.DialogPlaylistRecovery;
import com.prisario.video.activity.VideoFixture;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A playlist backup is written, reported, listed, and read back into the playlists from the recovery list, leaving the play queue as it was. */
@RunWith(RobolectricTestRunner.class)
public class BackupManagerTest {

    /**
     * Sets FeatureUtil's private lastClickTime to -1000 by reflection before backup() and each row
     * tap, so no click time left by an earlier step or test is compared against the next tap.
     */
    private static void allowTap() throws Exception {
        Field last = FeatureUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1000L);
    }

    private static void allowMenuTap() {
        app.core2.ViewUtils.lastActionTime = 0; // no tap of an earlier test within the debounce
        // Advancing the main looper by a second also runs the main-thread tasks due in that time,
        // so earlier menu taps and the work they posted are out of the way.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /**
     * Looks the playlist up by name on each call and returns null when no playlist has that name,
     * so waitFor can poll for a deleted playlist coming back.
     */
    private static MusicSet playlist(String name) {
        for (Object set : MusicStore.getInstance().getPlaylists(false)) {
            if (name.equals(((MusicSet) set).name)) return (MusicSet) set;
        }
        return null;
    }

    @Test
    public void backupIsWrittenListedAndRestored() throws Exception {
        MusicStore store = MusicStore.getInstance();
        ArrayList<Music> songs = new ArrayList<>();
        // Songs get ids 71 and 72 and paths of their own; both go into the new playlist Road.
        for (int i = 1; i <= 2; i++) {
            Music m = new Music(70 + i);
            m.title = "Song " + i;
            m.filePath = "/music/b/song" + i + ".mp3";
            songs.add(m);
        }
        store.insertSongs(songs);
        store.addSongsToPlaylists(songs, new ArrayList<>(Arrays.asList(store.createPlaylist("Road"))));

        allowTap();
        BackupManager.getInstance().backup();
        String succeed = RuntimeEnvironment.getApplication().getString(R.string.list_backup_succeed);
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(succeed, ShadowToast.getTextOfLatestToast());

        List<Object> backups = new ArrayList<>();
        // The callback receives one list of PlaylistSummary; the test expects a single summary
        // holding at least one playlist.
        BackupManager.getInstance().listBackups(item -> backups.add(item));
        waitFor(() -> !backups.isEmpty());
        List<?> summaries = (List<?>) backups.get(0);
        assertEquals(1, summaries.size());
        assertTrue(((PlaylistSummary) summaries.get(0)).getPlaylistCount() > 0);

        // The playlist goes; the recovery list (playlist menu > restore) brings it back with its songs.
        store.deletePlaylist(playlist("Road"));
        ScanMusicActivity host = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
        RecoveryListDialog dialog = RecoveryListDialog.newInstance();
        dialog.show(host.getSupportFragmentManager(), null);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The dialog's own view is used when it has one, and otherwise the window's decor view;
        // the recycler is looked up under whichever is used.
        View root = dialog.getView() != null ? dialog.getView() : dialog.getDialog().getWindow().getDecorView();
        RecyclerView list = root.findViewById(R.id.recovery_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // A RecyclerView creates its rows only when it is laid out, so it is measured and laid out
        // at 480 by 800 before getChildAt(0) can return the backup row.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        allowTap();
        list.getChildAt(0).performClick();
        waitFor(() -> playlist("Road") != null && store.querySongs(playlist("Road"), false).size() == 2);
        VideoFixture.waitForPools((ThreadPoolExecutor) app.task.ThreadPools.getIoExecutor()); // the restore's toast and the close of its progress dialog come after, not in the next test
    }

    @Test
    public void restoreFromThePlaylistsMenuKeepsThePlayQueue() throws Exception {
        MusicStore store = MusicStore.getInstance();
        ArrayList<Music> songs = new ArrayList<>();
        // Songs 81 to 83 are inserted; Gym holds the first two, and the queue is started with only
        // the third, id 83.
        for (int i = 1; i <= 3; i++) {
            Music m = new Music(80 + i);
            m.title = "Tune " + i;
            m.filePath = "/music/c/tune" + i + ".mp3";
            songs.add(m);
        }
        store.insertSongs(songs);
        store.addSongsToPlaylists(songs.subList(0, 2), new ArrayList<>(Arrays.asList(store.createPlaylist("Gym"))));
        PlayerQueueManager queue = PlayerQueueManagerTest.freshManager();
        queue.playWithFlags(0, 8, new ArrayList<>(Collections.singletonList(songs.get(2))));

        ActivityDeletedMusic host = Robolectric.buildActivity(ActivityDeletedMusic.class).setup().get();
        allowMenuTap();
        // onItemClick is called directly with a bare MenuItem2 for the backup title, without
        // showing the popup list; the test then waits for a toast as a sign that the backup has
        // ended.
        new PlaylistPopupMenu(host, true, 2).onItemClick(MenuItem2.create(R.string.list_backup));
        waitFor(() -> ShadowToast.shownToastCount() > 0);
        store.deletePlaylist(playlist("Gym"));

        new PlaylistPopupMenu(host, true, 2).onItemClick(MenuItem2.create(R.string.list_recovery));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The recovery entry is expected to add DialogPlaylistRecovery as the host's first
        // fragment.
        DialogPlaylistRecovery dialog = (DialogPlaylistRecovery) host.getSupportFragmentManager().getFragments().get(0);
        RecyclerView list = dialog.getDialog().findViewById(R.id.recovery_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        allowMenuTap();
        list.getChildAt(0).performClick();

        waitFor(() -> playlist("Gym") != null && store.querySongs(playlist("Gym"), false).size() == 2);
        PlayerQueueManagerTest.settle();
        // After the restore settles, the queue still holds one song and it is 83, so restoring Gym
        // neither replaced nor extended the queue.
        assertEquals(1, queue.getQueueSize());
        assertEquals(83, queue.getCurrentSong().id);
    }
}
