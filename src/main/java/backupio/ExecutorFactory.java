/*
 * Playlist backups. Each backup is one SQLite file named backup_<time>.db in the backup folder,
 * opened through DatabaseContext: a playlist table (name, picture, type 1 for the favourite list,
 * 0 for the others, in the library's order) and the file paths of each playlist's songs in their
 * order. backupPlaylists writes one from the music database; loadBackups reads every backup file,
 * newest first, into a BackupFile (size holds the time the backup was made, each BackupData's
 * version the number of its songs); restoreBackup adds to each playlist the songs of its backup
 * that the library still has, creating a playlist by name when none is found.
 */
package backupio;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;
import app.music.data.MusicStore;
import app.settings.MusicPaths;
import app.settings.StoragePaths;
import backup.BackupData;
import backup.BackupFile;
import backup.BackupFileFilter;
import backup.DatabaseContext;

public final class ExecutorFactory {
    private ExecutorFactory() {
    }

    public static String getBackupDir() {
        return StoragePaths.resolveDir(MusicPaths.backupsDir, "Backups");
    }

    /** Writes every playlist with its songs into a new backup file; false when nothing was written. */
    public static boolean backupPlaylists(Context context) {
        MusicStore store = MusicStore.getInstance();
        ArrayList playlists = store.getPlaylists(true);
        if (playlists.isEmpty()) {
            return false;
        }
        long time = System.currentTimeMillis();
        String name = "backup_" + time + ".db";
        SQLiteDatabase db = null;
        boolean written = false;
        try {
            db = new DatabaseContext(context, getBackupDir()).openOrCreateDatabase(name, 0, null);
            db.execSQL("create table if not exists playlist (_id integer primary key, name text, picture text, type integer, sort integer)");
            db.execSQL("create table if not exists playlist_song (p_id integer, sort integer, path text)");
            db.beginTransaction();
            for (int i = 0; i < playlists.size(); i++) {
                MusicSet playlist = (MusicSet) playlists.get(i);
                ContentValues values = new ContentValues();
                values.put("_id", i + 1);
                values.put("name", playlist.name);
                values.put("picture", playlist.albumNetPath);
                values.put("type", playlist.id == 1 ? 1 : 0);
                values.put("sort", i);
                db.insert("playlist", null, values);
                ArrayList songs = store.querySongs(playlist, false);
                for (int j = 0; j < songs.size(); j++) {
                    ContentValues song = new ContentValues();
                    song.put("p_id", i + 1);
                    song.put("sort", j);
                    song.put("path", ((Music) songs.get(j)).filePath);
                    db.insert("playlist_song", null, song);
                }
            }
            db.setTransactionSuccessful();
            written = true;
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            if (db != null) {
                ViewUtils.endTransactionSafely(db);
                db.close();
            }
        }
        if (!written) {
            new File(getBackupDir(), name).delete();
        }
        return written;
    }

    /** Every readable backup file of the backup folder, newest first. */
    public static ArrayList loadBackups(Context context) {
        ArrayList backups = new ArrayList();
        File[] files = new File(getBackupDir()).listFiles(new BackupFileFilter());
        if (files == null) {
            return backups;
        }
        for (File file : files) {
            BackupFile backup = readBackup(file);
            if (backup != null) {
                backups.add(backup);
            }
        }
        backups.sort((a, b) -> Long.compare(((BackupFile) b).size, ((BackupFile) a).size));
        return backups;
    }

    /** Reads one backup file; null when it can't be read. */
    public static BackupFile readBackup(File file) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READONLY);
            BackupFile backup = new BackupFile();
            backup.file = file;
            String fileName = file.getName();
            backup.name = fileName.substring(0, fileName.length() - 3);
            backup.size = file.lastModified();
            try {
                backup.size = Long.parseLong(fileName.substring(7, fileName.length() - 3));
            } catch (NumberFormatException e) {
                boolean inCompany = AppLog.inCompany;
            }
            backup.entries = new ArrayList();
            HashMap byId = new HashMap();
            cursor = db.rawQuery("select _id, name, picture, type from playlist order by sort", null);
            while (cursor.moveToNext()) {
                BackupData data = new BackupData();
                data.name = cursor.getString(1);
                data.albumPicture = cursor.getString(2);
                data.type = cursor.getInt(3);
                byId.put(cursor.getInt(0), data);
                backup.entries.add(data);
            }
            cursor.close();
            cursor = db.rawQuery("select p_id, path from playlist_song order by p_id, sort", null);
            while (cursor.moveToNext()) {
                BackupData data = (BackupData) byId.get(cursor.getInt(0));
                if (data != null) {
                    data.list.add(cursor.getString(1));
                }
            }
            for (Object item : backup.entries) {
                BackupData data = (BackupData) item;
                data.version = data.list.size();
            }
            return backup;
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
            return null;
        } finally {
            ViewUtils.closeCursor(cursor);
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Puts the backup's playlists back: the favourite list into playlist 1, the others into the
     * playlist of the same name (made when missing), each with those of its songs that the library
     * still holds. True when a playlist was made or at least one song was added.
     */
    public static boolean restoreBackup(Context context, BackupFile backup) {
        if (backup == null || backup.entries == null) {
            return false;
        }
        MusicStore store = MusicStore.getInstance();
        HashMap songsByPath = new HashMap();
        for (Object item : store.querySongs(new MusicSet(-1), false)) {
            Music song = (Music) item;
            songsByPath.put(song.filePath, song);
        }
        boolean restored = false;
        for (Object item : backup.entries) {
            BackupData data = (BackupData) item;
            ArrayList songs = new ArrayList();
            for (Object path : data.list) {
                Object song = songsByPath.get(path);
                if (song != null) {
                    songs.add(song);
                }
            }
            MusicSet playlist = data.type == 1 ? new MusicSet(1) : findPlaylist(store, data.name);
            if (playlist == null) {
                if (data.name == null || data.name.trim().isEmpty()) {
                    continue;
                }
                playlist = store.createPlaylist(data.name);
                restored = true;
                if (data.albumPicture != null) {
                    store.saveCategoryPicture(playlist, data.albumPicture, false);
                }
            }
            if (!songs.isEmpty() && store.addSongsToPlaylists(songs, new ArrayList(Arrays.asList(playlist)))) {
                restored = true;
            }
        }
        return restored;
    }

    private static MusicSet findPlaylist(MusicStore store, String name) {
        for (Object item : store.getPlaylists(false)) {
            MusicSet playlist = (MusicSet) item;
            if (playlist.name != null && playlist.name.equals(name)) {
                return playlist;
            }
        }
        return null;
    }
}
