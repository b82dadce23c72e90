/*
 * Reads every audio row from the MediaStore in pages and turns each into a Music record. It drops
 * records outside the configured folders and hidden ones, then compares the rest with the app
 * database by file path. New records are inserted and changed ones are updated under their old
 * database id. Playlist import, deleted-record cleanup and the player queue refresh follow.
 * MusicStateJudge also flags database records as hidden or visible again during the comparison.
 */
package music.sync;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.prisario.music.entity.Music;
import com.lb.library.CollectionUtils;

import app.util4.ActivityResultUtils;
import app.util4.IoUtils;
import util.Logger;

import app.executor.MusicDatabase;
import app.executor.DatabaseSupplement;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import player.AudioController;
import player.PlayerQueue;
import player.TimeFormatter;

public class MediaStoreSyncTask implements SyncTask {
    /**
     * Null when built with the no-arg constructor. Null or empty skips both folder filters, and
     * the value is passed as is to countMusicsInFolders.
     */
    private final List excludedFolders;

    /**
     * Runs after inserts and updates, so playlist members are matched against the updated music
     * list.
     */
    private final SyncTask playlistSync = new PlaylistSyncTask();

    public MediaStoreSyncTask() {
        this.excludedFolders = null;
    }

    /**
     * Maps every member audio_id of one genre to its name. A track in several genres keeps the
     * name of the genre read last, and an error is logged and leaves the entries added so far.
     */
    private static void addGenreMembers(ContentResolver resolver, long genreId, String genreName, SparseArray result) {
        Cursor cursor = null;

        try {
            cursor = resolver.query(MediaStore.Audio.Genres.Members.getContentUri("external", genreId), new String[]{"audio_id"}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    result.put(cursor.getInt(0), genreName);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error("MusicSyncTask", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
    }

    /**
     * Builds an audio id to genre name map for devices below API 30, where the media query gets no
     * genre column. Genres with an empty name are skipped.
     */
    private static SparseArray queryGenres(ContentResolver resolver) {
        SparseArray result = new SparseArray();
        Cursor cursor = null;

        try {
            cursor = resolver.query(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, new String[]{"_id", "name"}, null, null, null);

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    long genreId = cursor.getLong(0);
                    String genreName = cursor.getString(1);
                    if (!TextUtils.isEmpty(genreName)) {
                        addGenreMembers(resolver, genreId, genreName, result);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error("MusicSyncTask", e);
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return result;
    }

    // Reads up to 3000 rows with an id below maxId, newest first; returns the last id read,
    // maxId when nothing was read, or -1 on error.
    private static int queryMusicBatch(Context context, Uri uri, boolean isForceScan, List results, int maxId, SparseArray genreMap) {
        // Starting at maxId means a query with no rows returns maxId unchanged, which
        // queryAllMusic takes as the end.
        int lastId = maxId;

        String[] columns = new String[]{"_id", "title", "_data", "_size", "duration", "album",
                "album_id", "artist", "date_added", "date_modified", "year", "is_ringtone", "is_music",
                "track"};

        boolean supportsGenre = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
        if (supportsGenre) {
            String[] expanded = new String[columns.length + 1];
            System.arraycopy(columns, 0, expanded, 0, columns.length);
            expanded[expanded.length - 1] = "genre";
            columns = expanded;
        }

        // Paging goes downward by id, and files with a size of 0 or less never enter the scan.
        String selection = "_id<" + maxId + " and _size>0";
        Cursor cursor = null;

        try {
            // On API 30 and above the Bundle form sets a descending sort, where direction 1 is
            // descending, and a limit. Older levels append DESC LIMIT to the sort order, so both
            // return at most 3000 rows with the highest id first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                Bundle queryArgs = new Bundle();
                queryArgs.putString("android:query-arg-sql-selection", selection);
                queryArgs.putStringArray("android:query-arg-sql-selection-args", (String[]) null);
                queryArgs.putStringArray("android:query-arg-sort-columns", new String[]{"_id"});
                queryArgs.putInt("android:query-arg-sort-direction", 1);
                queryArgs.putInt("android:query-arg-limit", 3000);
                cursor = context.getContentResolver().query(uri, columns, queryArgs, null);
            } else {
                cursor = context.getContentResolver().query(uri, columns, selection, null, "_id DESC LIMIT 3000");
            }

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    // Rows come in descending order, so lastId ends as the smallest id of the
                    // page. For example, a page with ids 9000 down to 6001 returns 6001, and the
                    // next query uses _id<6001. It is set before any skip, so skipped rows still
                    // move the page bound.
                    lastId = cursor.getInt(0);

                    Music music = new Music();
                    music.setId(lastId);
                    music.setTitle(cursor.getString(1));
                    // Column mapping: getGenres holds the file path from _data, setDateAdded the
                    // size, setSize the album id and setSourceType the track number. setLastPlayed
                    // and setArtistId hold the normalized date_added and date_modified.
                    music.setGenres(cursor.getString(2));
                    music.setDateAdded(cursor.getLong(3));
                    music.setDuration(cursor.getInt(4));
                    music.setAlbum(cursor.getString(5));
                    music.setSize(cursor.getLong(6));
                    music.setArtist(cursor.getString(7));
                    music.setSourceType(cursor.getInt(13));
                    music.setYear(cursor.getInt(10));
                    // A file flagged as both a ringtone and music stays music.
                    music.isRingtone = cursor.getInt(11) == 1 && cursor.getInt(12) == 0;
                    music.setLastPlayed(TimeFormatter.normalizeTimestamp(cursor.getLong(8)));
                    music.setArtistId(TimeFormatter.normalizeTimestamp(cursor.getLong(9)));

                    // Without a force scan, each path is checked on disk. continue inside the
                    // do-while still goes through moveToNext, so a directory or missing file is
                    // skipped and the scan goes on. The file's lastModified replaces the
                    // date_modified value and fills date_added when that was 0.
                    if (!isForceScan) {
                        File file = new File(music.getGenres());
                        if (file.isDirectory() || !file.exists()) {
                            continue;
                        }

                        long lastModified = file.lastModified();
                        if (music.getLastPlayed() == 0L) {
                            music.setLastPlayed(lastModified);
                        }

                        music.setArtistId(lastModified);
                    }

                    if (supportsGenre) {
                        String genre = cursor.getString(14);
                        // An empty genre or the literal text null becomes lowercase unknown here,
                        // while the map lookup below uses Unknown.
                        if (TextUtils.isEmpty(genre) || "null".equals(genre)) {
                            music.setPath("unknown");
                        } else {
                            music.setPath(genre);
                        }
                    } else {
                        String genre = (String) genreMap.get(music.getId());
                        if (genre != null) {
                            music.setPath(genre);
                        } else {
                            music.setPath("Unknown");
                        }
                    }

                    // Type 1 is the visible state. MusicStateJudge sets 2 for hidden records and
                    // turns 2 back into 1.
                    music.setMediaType(1);
                    results.add(music);
                } while (cursor.moveToNext());
            } else {
                return lastId;
            }
        } catch (Exception e) {
            Logger.error("MusicSyncTask", e);
            // Any error fails the whole scan, because queryAllMusic turns -1 into null.
            return -1;
        } finally {
            IoUtils.closeCursor(cursor);
        }

        return lastId;
    }

    /**
     * Calls queryMusicBatch until a page returns its own upper bound, and returns null if any page
     * fails. The genre map is built once, before paging, and only below API 30.
     */
    public static List queryAllMusic(Context context, Uri uri, boolean isForceScan) {
        List<Music> allMusic = new ArrayList();
        SparseArray genreMap = Build.VERSION.SDK_INT < Build.VERSION_CODES.R ? queryGenres(context.getContentResolver()) : new SparseArray();
        int maxId = Integer.MAX_VALUE;

        while (true) {
            int lastId = queryMusicBatch(context, uri, isForceScan, allMusic, maxId, genreMap);
            if (lastId == -1) {
                return null;
            }
            if (lastId == maxId) {
                return allMusic;
            }
            maxId = lastId;
        }
    }

    public MediaStoreSyncTask(List excludedFolders) {
        this.excludedFolders = excludedFolders;
    }

    @Override
    public ScanResult sync(Context context, boolean isForceScan) {
        // Both collections are declared outside the try, so the finally block can decide whether
        // the player queue needs a full reload.
        List<Music> newMusicList = new ArrayList();
        SparseArray updateMusicMap = new SparseArray();
        ScanResult result = new ScanResult();

        try {
            if (Logger.DEBUG) {
                Log.e("MusicSyncTask", "syncSourceWithMediaStore start: aaa");
            }

            // The early returns here still run the finally block, which clears the force flag and
            // refreshes the queue.
            if (!"mounted".equals(Environment.getExternalStorageState())) {
                return result;
            }

            if (Logger.DEBUG) {
                Log.e("MusicSyncTask", "syncSourceWithMediaStore start: bbb");
            }

            List mediaStoreList = queryAllMusic(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, isForceScan);
            // A failed MediaStore query ends the sync with a zero result and leaves the database
            // untouched.
            if (mediaStoreList == null) {
                return result;
            }

            if (Logger.DEBUG) {
                Log.e("MusicSyncTask", "syncSourceWithMediaStore start: ccc");
            }

            // ExcludedPathFilter matches paths that are not in the list, so after this only tracks
            // inside the listed folders remain.
            if (this.excludedFolders != null && !this.excludedFolders.isEmpty()) {
                CollectionUtils.removeIf(mediaStoreList, new ExcludedPathFilter(this.excludedFolders));
            }

            // totalCount is taken after folder filtering but before hidden filtering, and
            // ignoreCount is the number of hidden items removed.
            result.totalCount = mediaStoreList.size();
            result.ignoreCount = CollectionUtils.removeCountIf(mediaStoreList, new HiddenMusicFilter());

            // This count and the one taken after cleanup give addCount.
            int beforeSyncCount = MusicDatabase.getInstance().countMusicsInFolders(this.excludedFolders);
            if (Logger.DEBUG) {
                Log.e("MusicSyncTask", "syncSourceWithMediaStore musicCountBeforeSync:" + beforeSyncCount);
            }

            // Lookups below use the file path, so this map is keyed by path.
            Map dbMusicMap = MusicDatabase.getInstance().getAllMusicMap();
            if (this.excludedFolders != null && !this.excludedFolders.isEmpty()) {
                CollectionUtils.removeEntriesIf(dbMusicMap, new ExcludedPathEntryFilter(this.excludedFolders));
            }

            // Database entries that MusicStateJudge judges hidden leave the comparison map. Their
            // state flips go into updateMusicMap under the record id.
            CollectionUtils.removeEntriesIf(dbMusicMap, new MusicStateJudge(updateMusicMap));

            Iterator itrNewMusic = mediaStoreList.iterator();
            while (itrNewMusic.hasNext()) {
                Music music = (Music) itrNewMusic.next();
                Music existingMusic = (Music) dbMusicMap.get(music.getGenres());

                if (existingMusic == null) {
                    newMusicList.add(music);
                } else if (existingMusic.getId() != music.getId() || existingMusic.getLastPlayed() == 0L && music.getLastPlayed() > 0L || existingMusic.getArtistId() != music.getArtistId() || existingMusic.getSize() != music.getSize() || existingMusic.getMediaType() != music.getMediaType()) {
                    if (existingMusic.getMediaType() == 0) {
                        music.setMediaType(0);
                    }

                    updateMusicMap.put(existingMusic.getId(), music);
                }
            }

            // Includes the hidden and visible flips recorded by MusicStateJudge.
            result.updateCount = updateMusicMap.size();
            if (!newMusicList.isEmpty()) {
                MusicDatabase.getInstance().insertMusics(newMusicList);
            }

            if (updateMusicMap.size() > 0) {
                MusicDatabase.getInstance().updateMusicIds(updateMusicMap);
            }

            // The playlist result is ignored; PlaylistSyncTask returns null.
            this.playlistSync.sync(context, isForceScan);
            MusicDatabase.getInstance().cleanDeletedRecords();

            int afterSyncCount = MusicDatabase.getInstance().countMusicsInFolders(this.excludedFolders);
            if (Logger.DEBUG) {
                Log.e("MusicSyncTask", "syncSourceWithMediaStore musicCountAfterSync:" + afterSyncCount);
            }

            // Clamped at 0 because cleanup can leave fewer records than before.
            result.addCount = Math.max(0, afterSyncCount - beforeSyncCount);
            DatabaseSupplement.getInstance().start(isForceScan);
        } finally {
            // Runs on every exit, including the early returns and exceptions, so the force flag
            // never stays set after a sync.
            TimeFormatter.setForceFlag(false);

            // Calls notifyQueueChanged only when the queue result reports no change.
            ActivityResultUtils.ResultCallback listener = queueResult -> {
                if (!((PlayerQueue.QueueResult) queueResult).isQueueChanged()) {
                    AudioController.getInstance().notifyQueueChanged();
                }
            };

            // The full music list is reloaded only when something was inserted or updated.
            // Otherwise the listener gets QueueResult.EMPTY directly.
            if (!newMusicList.isEmpty() || updateMusicMap.size() > 0) {
                ArrayList allMusic = MusicDatabase.getInstance().getMusicList(-1);
                AudioController.getInstance().filterMusic(allMusic, listener);
            } else {
                listener.accept(PlayerQueue.QueueResult.EMPTY);
            }
        }

        if (Logger.DEBUG) {
            Log.e("MusicSyncTask", "syncSourceWithMediaStore end: ");
        }

        return result;
    }
}
