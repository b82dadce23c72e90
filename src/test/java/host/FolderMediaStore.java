/*
 * Serves an in-memory SQLite audio table to both query forms of the content provider API; onCreate
 * fills the table once from the audio files of the folder named by a system property. The bundle
 * form turns its query arguments into a selection, a sort order and a limit. Both forms meet in
 * rows, which checks the URI path and adds an _id condition for a single-row URI. Inserts, deletes
 * and updates are accepted and change nothing.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.provider.MediaStore;

import java.io.File;
import java.net.URLConnection;
import java.util.Arrays;
import java.util.List;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

/**
 * The device's media store for the start command (authority "media"): its audio table holds a row for each
 * audio file of the folder named by the system property music.folder (none when unset), and queries of
 * content://media/external/audio/media[/id] run on it; the store holds no other media.
 */
public class FolderMediaStore extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // create(null) opens a database held only in memory, so the table is rebuilt each time the
        // provider is created.
        db = SQLiteDatabase.create(null);
        db.execSQL("create table audio(_id integer primary key, title text, _display_name text, _data text, _size integer,"
                + " mime_type text, duration integer, album text, album_id integer, artist text, date_added integer,"
                + " date_modified integer, year integer, is_ringtone integer, is_music integer, track integer, genre text)");
        String folder = System.getProperty("music.folder", "");
        File[] files = folder.isEmpty() ? null : new File(folder).listFiles();
        // An unset property leaves folder empty, and listFiles gives null for a path that is not a
        // readable directory; in either case the table stays empty.
        if (files == null) return true;
        // Sorted by path, so rows get increasing _id values in file-name order as they are
        // inserted.
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName();
            String mime = URLConnection.guessContentTypeFromName(name);
            // The type comes from the file name's extension alone; directories, files of unknown
            // type and non-audio types are skipped.
            if (!file.isFile() || mime == null || !mime.startsWith("audio/")) continue;
            ContentValues row = new ContentValues();
            // The title drops only the last extension: "my.song.wav" gives "my.song", and a name
            // without a dot stays whole.
            row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            row.put("_display_name", name);
            row.put("_data", file.getAbsolutePath());
            row.put("_size", file.length());
            row.put("mime_type", mime);
            row.put("artist", MediaStore.UNKNOWN_STRING); // a file without tags, as the system's scanner fills it
            row.put("album", MediaStore.UNKNOWN_STRING);
            row.put("duration", durationMs(file));
            // lastModified is in milliseconds, and the store keeps seconds.
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            row.put("is_ringtone", 0);
            row.put("is_music", 1);
            db.insert("audio", null, row);
        }
        return true;
    }

    /** The length of a file that the JDK reads (WAV, AIFF, AU), else 0. */
    private static long durationMs(File file) {
        try {
            AudioFileFormat format = AudioSystem.getAudioFileFormat(file);
            // Frames times 1000 over the frame rate: 88200 frames at 44100 frames per second give
            // 2000 ms. An unknown frame length, reported as negative, gives 0, and a file the JDK
            // cannot parse lands in the catch.
            return format.getFrameLength() < 0 ? 0 : (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate());
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, Bundle args, CancellationSignal signal) {
        // A null bundle is read as empty, so every argument below counts as absent.
        if (args == null) args = Bundle.EMPTY;
        String sort = args.getString(ContentResolver.QUERY_ARG_SQL_SORT_ORDER);
        String[] sortColumns = args.getStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS);
        if (sortColumns != null) {
            // Sort columns replace the SQL sort order: ["title", "_id"] with the descending
            // direction becomes "title, _id DESC".
            sort = String.join(", ", sortColumns)
                    + (args.getInt(ContentResolver.QUERY_ARG_SORT_DIRECTION) == ContentResolver.QUERY_SORT_DIRECTION_DESCENDING ? " DESC" : "");
        }
        String limit = args.containsKey(ContentResolver.QUERY_ARG_LIMIT) ? String.valueOf(args.getInt(ContentResolver.QUERY_ARG_LIMIT)) : null;
        return rows(uri, projection, args.getString(ContentResolver.QUERY_ARG_SQL_SELECTION),
                args.getStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS), sort, limit);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        return rows(uri, projection, selection, args, sort, null);
    }

    private Cursor rows(Uri uri, String[] projection, String selection, String[] args, String sort, String limit) {
        List<String> path = uri.getPathSegments(); // external/audio/media[/id]
        if (path.size() < 3 || !path.get(1).equals("audio") || !path.get(2).equals("media")) {
            // Any other URI gets an empty cursor with the requested columns, or just _id.
            return new MatrixCursor(projection != null ? projection : new String[]{"_id"});
        }
        if (path.size() > 3) {
            // For .../media/7 with selection "is_music=1", this gives "(is_music=1) AND (_id=?)"
            // and appends "7" to the arguments.
            selection = DatabaseUtils.concatenateWhere(selection, "_id=?");
            args = DatabaseUtils.appendSelectionArgs(args, new String[]{path.get(3)});
        }
        return db.query("audio", projection, selection, args, null, null, sort, limit);
    }

    @Override public String getType(Uri uri) { return null; }
    @Override public Uri insert(Uri uri, ContentValues values) { return null; }
    @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
