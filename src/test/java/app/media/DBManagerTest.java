package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.Function;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.media.query.MediaByFolderQuery;
import com.lb.library.AppActivityTracker;
import com.prisario.mediaplayer.entity.MediaItem;
import media.task.MediaDeleteTask;

/** The video database: the rows of a folder, removing videos from the list, failed writes. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

    /** A fresh manager on this test's application (the manager is a process-wide singleton). */
    static DBManager freshManager() throws Exception {
        AppActivityTracker.getInstance().init(RuntimeEnvironment.getApplication());
        Field instance = DBManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return DBManager.getInstance();
    }

    private DBManager db;

    @Before
    public void setUp() throws Exception {
        db = freshManager();
    }

    /** A database operation made of a body, optionally run in a transaction. */
    static <T> DbOperation<T> op(final boolean transactional, final Function<SQLiteDatabase, T> body) {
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
        return (Long) db.execute(op(false, d -> DatabaseUtils.longForQuery(d, sql, null))).getValue();
    }

    private void addVideo(String folder, String name, int duration) {
        db.execute(op(false, d -> {
            ContentValues v = new ContentValues();
            v.put("title", name);
            v.put("path", folder + "/" + name + ".mp4");
            v.put("folder_path", folder);
            v.put("duration", duration);
            v.put("size", 5000);
            v.put("lrc", folder + "/" + name + ".srt");
            return d.insert("mediatbl", null, v);
        }));
    }

    private List<MediaItem> folder(String path) {
        return (List<MediaItem>) db.execute(new MediaByFolderQuery(path)).getValue();
    }

    @Test
    public void listsTheVideosOfAFolderAndItsSubfolders() {
        addVideo("/sd/Movies", "one", 61000);
        addVideo("/sd/Movies/Kids", "two", 62000);
        addVideo("/sd/Movies2", "three", 63000);
        List<MediaItem> items = folder("/sd/Movies");
        assertEquals(2, items.size());
        MediaItem one = items.get(0);
        assertEquals("one", one.getTitle());
        assertEquals("/sd/Movies/one.mp4", one.getPath());
        assertEquals(61000, one.getSize());      // running time
        assertEquals(5000, one.getDuration());   // file size
        assertEquals("/sd/Movies/one.srt", one.getAlbum()); // attached subtitle
        assertEquals("two", items.get(1).getTitle());
        assertEquals(0, folder("/sd/None").size());
    }

    @Test
    public void removedVideosAreHiddenOrDeletedAndLeaveTheirPlaylists() {
        addVideo("/sd/a", "x", 1);
        addVideo("/sd/a", "y", 1);
        db.execute(op(false, d -> {
            d.execSQL("insert into playlist_map (m_id, p_id) values (1, 1), (2, 1), (2, -9)");
            return null;
        }));
        List<MediaItem> items = folder("/sd/a");
        db.execute(new MediaDeleteTask(items.subList(0, 1), false)); // x leaves the list
        db.execute(new MediaDeleteTask(items.subList(1, 2), true));  // y's file is deleted
        assertEquals(1, count("select count(*) from mediatbl where title = 'x' and show = 0"));
        assertEquals(0, count("select count(*) from mediatbl where title = 'y'"));
        assertEquals(0, count("select count(*) from playlist_map"));
    }

    @Test
    public void aFailedTransactionWritesNothingAndLeavesTheDatabaseUsable() {
        addVideo("/sd/a", "x", 1);
        DbResult failed = db.execute(op(true, d -> {
            d.execSQL("update mediatbl set show = 0");
            throw new IllegalStateException("fails after writing");
        }));
        assertNull(failed.getValue());
        assertEquals(1, count("select count(*) from mediatbl where show = 1"));
        assertEquals(1, folder("/sd/a").size());
    }
}
