/*
 * Static entry points for the media table: each method runs one query or task through DBManager
 * and turns the DbResult into a plain value. Boolean and Integer results default to false or 0
 * when the value is null, which is also what a thrown operation leaves behind. Lists from
 * MediaListQuery, HiddenMediaQuery and MediaByPathQuery are converted in place to the entity
 * MediaItem by asItem and asItems. Other lists are returned as the query built them, possibly
 * null.
 */
package app.media;

import app.db.task.HideMediaTask;
import app.db.task.SavePlaylistTask;
import app.db.task.UpdateFolderTask;
import app.db.task.UpdateLyricsTask;
import app.db.task.UpdateMediaTask;
import app.media.insert.ItemsExistQuery;
import app.media.query.FolderSetQuery;
import app.media.query.HiddenMediaQuery;
import app.media.query.MediaByFolderQuery;
import app.media.query.MediaByPathQuery;
import app.media.query.MediaCountQuery;
import app.media.query.MediaListQuery;
import app.media.query.PlaylistMediaQuery;
import app.sort3.VideoFolderSorter;
import app.sort3.VideoSorter;
import media.task.MediaDeleteTask;

import com.prisario.mediaplayer.entity.MediaItem;
import com.prisario.mediaplayer.entity.MediaSet;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaItemStore {
    public static void saveItems(List list, boolean b) {
        DBManager.getInstance().execute(new MediaDeleteTask(list, b));
    }

    /**
     * Lets callers run any DbOperation through the same shared connection and reference count.
     */
    public static DbResult execute(DbOperation d) {
        return DBManager.getInstance().execute(d);
    }

    public static boolean containsItems(List list) {
        DbResult query = DBManager.getInstance().execute(new ItemsExistQuery(list));
        if (query.getValue() == null) {
            return false;
        }
        return ((Boolean) query.getValue()).booleanValue();
    }

    public static List getAllSets(boolean b) {
        return asItems((List) DBManager.getInstance().execute(new MediaListQuery((b))).getValue());
    }

    public static List getItems(int n) {
        DbResult hiddenResult = DBManager.getInstance().execute(new HiddenMediaQuery());

        if (hiddenResult.getValue() == null) {
            // Unlike getAllSets, a failed query here yields a new empty list instead of null.
            return new ArrayList();
        }

        return asItems((List) hiddenResult.getValue());
    }

    public static MediaItem getItemByPath(String path) {
        return asItem((media.MediaItem) DBManager.getInstance().execute(new MediaByPathQuery(path)).getValue());
    }

    public static List loadItems(int n, MediaSet mediaSet, boolean store) {
        DbResult result = DBManager.getInstance().execute(new PlaylistMediaQuery(n, mediaSet));
        // Sorting happens in place on the query's own list, so the returned list is the sorted
        // one; mediaSet must be non-null whenever store is true.
        if (store) {
            VideoSorter.create(mediaSet.getId()).sort((List) result.getValue());
        }

        return (List) result.getValue();
    }

    public static List loadAll() {
        DbResult result = DBManager.getInstance().execute(new FolderSetQuery());
        // The sort always runs before the same list is returned.
        VideoFolderSorter.create().sort((List) result.getValue());
        return (List) result.getValue();
    }

    public static List getItemsByFolder(String path) {
        DbResult items = DBManager.getInstance().execute(new MediaByFolderQuery(path));
        return (List) items.getValue();
    }

    public static int countItems() {
        DbResult result = DBManager.getInstance().execute(new MediaCountQuery());

        if (result.getValue() != null) {
            // 0 covers both an empty table and a failed query.
            return ((Integer) result.getValue()).intValue();
        }
        return 0;
    }

    public static boolean updateItemPath(MediaItem mediaItem, String string) {
        DbResult result = DBManager.getInstance().execute(new UpdateFolderTask(mediaItem, string));

        if (result.getValue() != null) {
            return ((Boolean) result.getValue()).booleanValue();
        }

        return false;
    }

    public static void deleteItems(List list) {
        DBManager.getInstance().execute(new UpdateMediaTask(list));
    }

    public static boolean removeItem(int mediaId, String path) {
        DbResult result = DBManager.getInstance().execute(new UpdateLyricsTask(mediaId, path));

        if (result.getValue() != null) {
            return ((Boolean) result.getValue()).booleanValue();
        }

        return false;
    }

    public static boolean updateItemFlag(int a, int b, int c) {

        DbResult result = DBManager.getInstance().execute(new UpdateLyricsTask(a, b, c));

        if (result.getValue() != null) {
            return ((Boolean) result.getValue()).booleanValue();
        }

        return false;
    }

    public static void updateItems(List list) {
        // Null or empty lists skip the database entirely, unlike deleteItems, which runs the same
        // task unconditionally.
        if (list != null && !list.isEmpty()) {

            DBManager.getInstance().execute(new UpdateMediaTask(list)); // writes the renamed path and title
        }
    }

    public static boolean hasAnyItem(List list) {
        DbResult result = DBManager.getInstance().execute(new SavePlaylistTask(list));

        if (result.getValue() != null) {
            // True only for a non-null, non-zero Integer from SavePlaylistTask.
            if (((Integer) result.getValue()).intValue() != 0) {
                return true;
            }
        }
        return false;
    }

    // The newer queries read rows into media.MediaItem; the screens of this store read them
    // through the older entity's getters.
    private static MediaItem asItem(media.MediaItem item) {
        // Null stays null, and an item that already is the entity is returned as it is, so
        // converting twice does not wrap it again; anything else goes through the entity's
        // constructor.
        return item == null || item instanceof MediaItem ? (MediaItem) item : new MediaItem(item);
    }

    private static List asItems(List list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                // Replaces elements of the given list rather than building a new one, so the
                // query's list is changed and returned; each element must be a media.MediaItem or
                // null.
                list.set(i, asItem((media.MediaItem) list.get(i)));
            }
        }
        return list;
    }
}
