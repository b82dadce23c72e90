/*
 * Each test gets a new manager from freshManager and then works only through DBManager.execute.
 * That call is fed either the app's own queries and tasks or small DbOperation lambdas built by
 * op. Videos are written with ItemsExistQuery and read back one folder at a time with
 * MediaByFolderQuery. Raw counts against mediatbl and playlist_map check rows the app queries
 * cannot show, such as hidden rows and playlist links. The last test makes a transactional body
 * throw after writing, to show that its write is undone and the database still answers.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.db.task.SavePlaylistTask;
import app.db.task.UpdateFolderTask;
import app.db.task.UpdateLyricsTask;
import app.media.insert.ItemsExistQuery;
import app.media.query.MediaByFolderQuery;
import com.lb.library.AppActivityTracker;
import com.prisario.mediaplayer.entity.MediaItem;
import media.task.MediaDeleteTask;

/** The video database: found videos stored and listed by folder, subtitles, moves, removal, failed writes. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /** A fresh manager on this test's application (the manager is a process-wide singleton). */
    static DBManager freshManager() throws Exception {
        // The tracker is given this test's application before the reset and getInstance, so it
        // already holds that application when the new manager is built.
        AppActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        // Nulling the static instance field by reflection makes getInstance build a new manager
        // instead of returning the one cached by an earlier test.
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DBManager.getInstance();
    }

    /**
     * Replaced before every test and shared by the count, store and folder helpers.
     */
    private DBManager db;

    @Before
    public void setUp() throws Exception {
        db = freshManager();
    }

    /** A database operation made of a body, optionally run in a transaction. */
    private static <T> DbOperation<T> op(final boolean transactional, final Function<SQLiteDatabase, T> body) {
        // execute only applies the body, and isTransactional tells the manager whether to wrap it;
        // the failing-transaction test below relies on that flag being true.
        return new DbOperation<T>() {
            @Override
            public T execute(SQLiteDatabase d) {
                return body.apply(d);
            }

            @Override
            public boolean isTransactional() {
                return transactional;
            }
        };
    }

    private long count(String sql) {
        // Runs outside a transaction; longForQuery returns the first column of the first row,
        // boxed here as a Long, so "select count(*) ..." over one matching row gives 1.
        return (Long) db.execute(op(false, d -> DatabaseUtils.longForQuery(d, sql, null))).getValue();
    }

    /** Stores videos as the media sync does. */
    private void store(String... paths) {
        // One item per path, titled by its file name, so "/sd/Movies/Kids/two.mp4" is stored as
        // "two.mp4".
        List<MediaItem> items = new ArrayList<>();
        for (String path : paths) {
            MediaItem item = new MediaItem();
            item.setPath(path);
            item.setTitle(new File(path).getName());
            item.setSize(61000);      // running time
            item.setDuration(5000);   // file size
            items.add(item);
        }
        // The query must report TRUE, so any failed store fails the calling test at once.
        assertEquals(Boolean.TRUE, db.execute(new ItemsExistQuery(items)).getValue());
    }

    private List<MediaItem> folder(String path) {
        return (List<MediaItem>) db.execute(new MediaByFolderQuery(path)).getValue();
    }

    @Test
    public void storesFoundVideosAndListsThemByFolder() {
        // Movies2 shares the text prefix "/sd/Movies" but is another folder, while Kids sits
        // inside Movies.
        store("/sd/Movies/one.mp4", "/sd/Movies/Kids/two.mp4", "/sd/Movies2/three.mp4");
        store("/sd/Movies/one.mp4"); // found again: replaced, not doubled
        List<MediaItem> items = folder("/sd/Movies");
        // Two, not three or four: one.mp4 once despite the second store, Kids/two.mp4 from the
        // subfolder, and Movies2/three.mp4 left out.
        assertEquals(2, items.size());
        // The listing puts two.mp4 first and one.mp4 second.
        MediaItem one = items.get(1);
        assertEquals("one.mp4", one.getTitle());
        assertEquals("/sd/Movies/one.mp4", one.getPath());
        assertEquals(61000, one.getSize());
        assertEquals(5000, one.getDuration());
        assertEquals("two.mp4", items.get(0).getTitle());
        // A folder with no videos gives an empty list rather than null.
        assertEquals(0, folder("/sd/None").size());
    }

    @Test
    public void attachedSubtitleAndNewPlaceAreKept() {
        store("/sd/a/x.mp4");
        MediaItem x = folder("/sd/a").get(0);
        // The subtitle is attached before the move, and the moved row still carries it, so the
        // move keeps that column.
        assertEquals(Boolean.TRUE, db.execute(new UpdateLyricsTask(x.getStatus(), "/sd/subs/x.srt")).getValue());
        assertEquals(Boolean.TRUE, db.execute(new UpdateFolderTask(x, "/sd/b/x.mp4")).getValue());
        assertEquals(0, folder("/sd/a").size());
        MediaItem moved = folder("/sd/b").get(0);
        assertEquals("/sd/b/x.mp4", moved.getPath());
        assertEquals("/sd/subs/x.srt", moved.getAlbum());
    }

    @Test
    public void removedVideosAreHiddenOrDeletedAndLeaveTheirPlaylists() {
        store("/sd/a/x.mp4", "/sd/a/y.mp4");
        List<MediaItem> items = folder("/sd/a");
        assertEquals(2, db.execute(new SavePlaylistTask(items)).getValue()); // the play queue
        // The false flag hides x but keeps its row; the true flag removes y's row.
        db.execute(new MediaDeleteTask(items.subList(0, 1), false)); // x leaves the list
        db.execute(new MediaDeleteTask(items.subList(1, 2), true));  // y's file is deleted
        assertEquals(1, count("select count(*) from mediatbl where title = 'x.mp4' and show = 0"));
        assertEquals(0, count("select count(*) from mediatbl where title = 'y.mp4'"));
        // Both kinds of removal take the videos out of the saved play queue.
        assertEquals(0, count("select count(*) from playlist_map"));
    }

    @Test
    public void aFailedTransactionWritesNothingAndLeavesTheDatabaseUsable() {
        store("/sd/a/x.mp4");
        // The body writes and then throws; the manager absorbs the exception and returns a result
        // whose value is null.
        DbResult failed = db.execute(op(true, d -> {
            d.execSQL("update mediatbl set show = 0");
            throw new IllegalStateException("fails after writing");
        }));
        assertNull(failed.getValue());
        // Still one shown row, so the update was rolled back.
        assertEquals(1, count("select count(*) from mediatbl where show = 1"));
        assertEquals(1, folder("/sd/a").size());
    }
}
