/*
 * Reads and writes the player's SQLite data: songs in musictbl, playlists and their song map,
 * hidden folders, category pictures, equalizer presets and, in a second database, gift entries.
 * Every public method takes the shared DatabaseHandle, calls getDatabase, runs raw SQL or
 * ContentValues updates, and calls release in a finally block, so each call opens and gives back
 * the handle on its own. Song lists come from SQL built by buildSongQuery and
 * buildSongOrderClause, then readSongs turns each cursor row into a Music. Negative category ids
 * pick built-in views such as album, artist, genre and folder. Sort order for these views comes
 * from MusicPreferences at the moment the SQL is built.
 */
package app.music.data;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;
import android.util.SparseIntArray;

import audio.mp3.music.player.R;

import app.db.GiftEntity;

import app.task.MusicUtils;
import app.task.TrackMatcher;

import app.core2.ActionCallback;
import app.core2.ActivityTracker;
import app.core2.AppLog;
import app.core2.ViewUtils;

import app.equalizer2.EqualizerPreset;
import app.equalizer2.Music;
import app.equalizer2.MusicSet;

import app.settings.AppHelper;
import app.settings.MusicPreferences;

import app.support.CardViewState;

import app.sort.SortComparator;

import app.shortcut.ResourceLoader;

import elnobex.MultiCallback;

import app.gift3.GiftDbHelper;
import app.store.AppStore;

import app.loader.AppUtils;

import app.executor.PlaylistTrackLimit;

import storage.DatabaseHandle;

import util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Exceptions inside the data methods are caught and dropped, so callers get an empty list, a zero,
 * false, null or a half-filled object instead of an error; a caller that needs to tell "no data"
 * from "failed" cannot do so from the return value.
 */
public final class MusicStore {
    /**
     * Lazily built by getInstance on the music database; every music query in the app that goes
     * through getInstance shares this one object and its handle.
     */
    public static volatile MusicStore instance;
    /**
     * Lazily built by getGiftInstance with type 1, so it points at the app-wall game database that
     * holds the gift table used by countGiftsByVersion and saveGifts.
     */
    public static volatile MusicStore giftInstance;
    /**
     * The only database link of this object; each method fetches the SQLiteDatabase from it at
     * call time and releases it when done, so no database reference is kept between calls.
     */
    public final DatabaseHandle dbHelper;

    // Type 1 opens the app-wall game database, any other type the music database.
    public MusicStore(int type) {
        // Both branches take the Application from ActivityTracker, so the tracker must already
        // hold the application before the first instance is built.
        switch (type) {
            case 1:
                dbHelper = new DatabaseHandle(new GiftDbHelper(ActivityTracker.getInstance().getApplication()));
                return;
            default: {
                Application application = ActivityTracker.getInstance().getApplication();
                dbHelper = new DatabaseHandle(new MusicDbHelper(application, 0));
                return;
            }
        }
    }

    /**
     * Walks the whole cursor from its first row and hands one new Music per row to input. A null
     * or empty cursor returns without calling input at all. The cursor is left open; closing it
     * stays with the caller, as every caller here does in its finally block.
     */
    public static void readSongs(Cursor cursor, boolean isPlaylistSong, ActionCallback input) {
        if (cursor != null) {
            if (!cursor.moveToFirst()) {
                return;
            }

            // Column positions are looked up once before the loop instead of per row. The columns
            // in this first group are read without a -1 check, so the query must select them,
            // which the music.* and select * queries of this class do.
            int idColumn1 = cursor.getColumnIndex("_id");
            int durationColumn1 = cursor.getColumnIndex("duration");
            int titleColumn1 = cursor.getColumnIndex("title");
            int dataColumn1 = cursor.getColumnIndex("data");
            int sizeColumn1 = cursor.getColumnIndex("size");
            int albumColumn1 = cursor.getColumnIndex("album");
            int albumIdColumn1 = cursor.getColumnIndex("album_id");
            int artistColumn1 = cursor.getColumnIndex("artist");
            int lastPlayedColumn1 = cursor.getColumnIndex("play_time");
            int addDateColumn1 = cursor.getColumnIndex("date");
            int modifyDateColumn1 = cursor.getColumnIndex("date_modified");
            int yearColumn1 = cursor.getColumnIndex("year");
            int genreColumn1 = cursor.getColumnIndex("genres");
            int pictureColumn1 = cursor.getColumnIndex("album_pic");
            int ringtoneColumn1 = cursor.getColumnIndex("is_ringtone");
            int lyricColumn1 = cursor.getColumnIndex("lrc");
            int offsetColumn1 = cursor.getColumnIndex("lrc_offset");
            int trackColumn1 = cursor.getColumnIndex("track");

            // These four columns are also read unchecked, so every song query must supply show,
            // state_time, sample_rate and count from musictbl.
            int showColumn = cursor.getColumnIndex("show");
            int stateColumn = cursor.getColumnIndex("state_time");
            int sampleRateColumn = cursor.getColumnIndex("sample_rate");
            int playCountColumn = cursor.getColumnIndex("count");

            // These columns only exist in some queries: p_id comes from the favorite-list join,
            // m_sort and m_random from the playlist map join. Each is read only when
            // getColumnIndex found it.
            int idColumn2 = cursor.getColumnIndex("p_id");
            int rateColumn = cursor.getColumnIndex("rate");
            int sortColumn = cursor.getColumnIndex("m_sort");
            int randomNumColumn = cursor.getColumnIndex("m_random");
            int channelsColumn = cursor.getColumnIndex("channels");
            int bitsPerSampleColumn = cursor.getColumnIndex("bits_per_sample");

            // A do-while is used because moveToFirst above already placed the cursor on the first
            // row; a plain while with moveToNext would skip that row.
            do {
                Music song = new Music();
                song.id = cursor.getInt(idColumn1);
                song.duration = cursor.getInt(durationColumn1);
                song.albumId = cursor.getLong(albumIdColumn1);
                song.size = cursor.getLong(sizeColumn1);

                song.title = cursor.getString(titleColumn1);
                String dataPath = cursor.getString(dataColumn1);
                // A NULL data column becomes an empty path, so later code that works on song.filePath
                // never sees null from this reader.
                song.filePath = dataPath == null ? "" : dataPath;
                song.album = cursor.getString(albumColumn1);
                song.albumArtPath = cursor.getString(pictureColumn1);
                song.artist = cursor.getString(artistColumn1);

                song.lastPlayed = cursor.getLong(lastPlayedColumn1);
                song.dateAdded = cursor.getLong(addDateColumn1);
                song.modifyDate = cursor.getLong(modifyDateColumn1);
                song.year = cursor.getInt(yearColumn1);
                song.genre = cursor.getString(genreColumn1);
                // Only the stored value 1 counts as a ringtone; 0, NULL (read as whatever getInt
                // returns for it) or any other number leaves the flag false.
                song.isRingtone = cursor.getInt(ringtoneColumn1) == 1;

                song.lyricPath = cursor.getString(lyricColumn1);
                song.lyricOffset = 0;
                song.lyricOffset = cursor.getInt(offsetColumn1);
                song.trackNumber = cursor.getInt(trackColumn1);

                song.mediaType = cursor.getInt(showColumn);
                song.stateModifyTime = cursor.getLong(stateColumn);
                song.sampleRate = cursor.getInt(sampleRateColumn);
                song.channels = cursor.getInt(channelsColumn);
                song.bitsPerSample = cursor.getInt(bitsPerSampleColumn);
                song.playCount = cursor.getInt(playCountColumn);

                // The song query puts the favorite list's p_id here when the song is in playlist
                // 1, so a set value marks the song as a favorite row.
                if (idColumn2 != -1) {
                    song.playStatus = cursor.getInt(idColumn2);
                }
                if (rateColumn != -1) {
                    song.rating = cursor.getInt(rateColumn);
                }

                // Playlist ordering fields are copied only when the caller asks for playlist
                // songs; querySongs passes true only for category -9.
                if (isPlaylistSong) {
                    if (sortColumn != -1) {
                        song.order = cursor.getInt(sortColumn);
                    }
                    if (randomNumColumn != -1) {
                        song.coverHeight = cursor.getInt(randomNumColumn);
                    }
                    // Music.sequenceCounter is a static counter shared by all reads, so playlist
                    // songs get ever-growing index values across calls, not numbers starting from
                    // 1 for each list.
                    song.coverWidth = ++Music.sequenceCounter;
                }

                // The callback decides what happens to each song; getSongMap and querySongs each
                // pass their own collector, and the song object is not reused between rows.
                input.accept(song);
            } while (cursor.moveToNext());
        }
    }

    /**
     * Double-checked creation: the unsynchronized test avoids locking on later calls, and the
     * second test inside the lock stops two threads that both saw null from building two stores.
     */
    public static MusicStore getInstance() {
        if (instance == null) {
            synchronized (MusicStore.class) {
                if (instance == null) {
                    instance = new MusicStore(0);
                }
            }
        }
        return instance;
    }

    /**
     * Same lazy pattern as getInstance, but it locks on AppStore.class instead of
     * MusicStore.class, so this creation and getInstance do not block each other.
     */
    public static MusicStore getGiftInstance() {
        if (giftInstance == null) {
            synchronized (AppStore.class) {
                if (giftInstance == null) {
                    giftInstance = new MusicStore(1);
                }
            }
        }
        return giftInstance;
    }

    /**
     * Returns every playlist with the number of its visible songs, an album id and a stored
     * picture, sorted by SortComparator's playlist comparator. With isAllPlaylist false, playlists
     * with _id 1 or lower are left out.
     */
    public ArrayList getPlaylists(boolean isAllPlaylist) {
        DatabaseHandle handle = dbHelper;
        ArrayList playlists = new ArrayList();

        Cursor cursor = null;
        try {
            // The alias lets the same query run either over the whole playlist table or over a
            // subquery without the favorite list, whose _id is 1.
            String tempAlias = isAllPlaylist ? "playlist as list" : "(select * from playlist where playlist._id > 1) as list";
            // The map subquery keeps only songs with hide_time 0, show 1 and a folder not in
            // hide_folder, so count(map.p_id) counts visible songs only; the left joins keep empty
            // playlists with a count of 0. album_picture is joined on both the playlist name and
            // its id, so a picture row belongs to one playlist.
            cursor = handle.getDatabase().rawQuery("select list.[_id], list.[name], list.[sort], list.setup_time, count(map.[p_id]), music.[album_id], album.[s_pic] from " + tempAlias + " left join (select * from music_playlist where m_id in (select _id from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music)) as map on list.[_id] = map.[p_id] left join musictbl as music on music.[_id] = map.[m_id]  left join album_picture album on list.name = album.s_name and list._id  = album.s_id  group by list.[_id]", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicSet playlist = new MusicSet();
                    playlist.id = cursor.getInt(0);
                    // Playlist 1 always takes its display name from the favorite string resource,
                    // whatever name is stored in the row.
                    if (playlist.id == 1) {
                        playlist.name = ActivityTracker.getInstance().getApplication().getString(R.string.favorite);
                    } else {
                        playlist.name = cursor.getString(1);
                    }
                    playlist.sort = cursor.getInt(2);
                    playlist.date = cursor.getLong(3);
                    // setup_time values under 100000000 are treated as not set and replaced by the
                    // playlist id. Example: a row with setup_time 0 and _id 7 ends with date 7,
                    // while a row with setup_time 1700000000000 keeps that value.
                    if (playlist.date < 100000000L) {
                        playlist.date = playlist.id;
                    }
                    playlist.musicCount = cursor.getInt(4);
                    playlist.albumId = cursor.getLong(5);
                    playlist.albumNetPath = cursor.getString(6);
                    playlists.add(playlist);
                }
            }
            // Sorting runs inside the try, so if a read fails midway the method returns the rows
            // read so far in query order.
            Collections.sort(playlists, SortComparator.createPlaylistComparator());
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return playlists;
    }

    /**
     * Returns the stored hidden folder paths in table order; these are the paths that the song
     * queries of this class filter out with "folder_path not in hide_folder".
     */
    public ArrayList getHiddenFolders() {
        DatabaseHandle handle = dbHelper;
        ArrayList folderList = new ArrayList();

        Cursor cursor = null;
        try {
            cursor = handle.getDatabase().rawQuery("SELECT folder_path FROM hide_folder", null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    folderList.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeQuietly(cursor);
            handle.release();
        }

        return folderList;
    }

    /**
     * Builds the SQL for one category type with buildCategoryQuery and turns each row into a
     * MusicSet whose id is the type itself, not a row id. Any failure, including a type with no
     * SQL, ends in the catch and returns what was read so far.
     */
    public ArrayList getCategories(int categoryType, boolean isSelectFolder) {
        DatabaseHandle handle = dbHelper;
        ArrayList categories = new ArrayList();
        Cursor cursor = null;

        try {
            String querySql = buildCategoryQuery(categoryType, isSelectFolder);
            cursor = handle.getDatabase().rawQuery(querySql, null);
            if (cursor != null) {
                // Only the artist query (-4) selects a column named album_count; for the other
                // types this index is -1 and albumCount is not set.
                int albumCountIndex = cursor.getColumnIndex("album_count");
                while (cursor.moveToNext()) {
                    MusicSet category = new MusicSet();
                    category.id = categoryType;
                    String des = cursor.getString(0);
                    category.name = des;
                    // Columns are read by position, so they must match buildCategoryQuery: 0 the
                    // group name, 1 the song count, 2 max(album_id), 3 the picture; for albums
                    // (-5) column 4 is max(date) and is skipped, with 5 artist, 6 genres and 7
                    // max(year) read.
                    if (categoryType == -6) {
                        category.des = ViewUtils.getFileName(des, false);
                    } else if (categoryType == -5) {
                        category.artist = cursor.getString(5);
                        category.genres = cursor.getString(6);
                        category.year = cursor.getInt(7);
                    }
                    // For folders (-6) the name in column 0 is the full folder_path, while des
                    // holds only its last part from ViewUtils.getFileName.
                    category.musicCount = cursor.getInt(1);
                    category.albumId = cursor.getLong(2);
                    category.albumNetPath = cursor.getString(3);
                    if (albumCountIndex != -1) {
                        category.albumCount = cursor.getInt(albumCountIndex);
                    }
                    categories.add(category);
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
        return categories;
    }

    /**
     * Returns at most ten artists (type -4) or albums (any other type) that have a play_time above
     * 0, newest play first, each with the latest album id and a stored picture.
     */
    public ArrayList getRecentCategories(int type) {
        DatabaseHandle handle = dbHelper;
        ArrayList categories = new ArrayList();

        String querySql;
        // Songs are first grouped by artist and album so album_count counts albums per artist;
        // max(play_time) per group then feeds the outer ordering by last_played_time.
        if (type == -4) {
            querySql = "SELECT artist, album_count, last_played_time, aa_id, pic from (SELECT artist, count(album) album_count, MAX(last_played_time) AS last_played_time, max(a_id) as aa_id, a.s_pic as pic FROM (select artist, album, count(music._id) c_id, max(album_id) a_id, max(play_time) as last_played_time from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music  group by artist, album) as artisttbl left join album_picture a on artisttbl.artist = a.s_name and a.s_id = -4 group by artist) where last_played_time >0 order by last_played_time desc limit 10;";
        } else {
            querySql = "SELECT album, artist, last_played_time, aa_id, pic from (SELECT album, artist, MAX(last_played_time) AS last_played_time, max(a_id) as aa_id, pic FROM (select artist, album, count(music._id) c_id, max(album_id) a_id, max(play_time) as last_played_time, a.s_pic as pic from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music left join album_picture a on music.album = a.s_name and a.s_id = -5 group by artist, album) as artisttbl  group by album) where last_played_time >0 order by last_played_time desc limit 10;";
        }
        Cursor cursor = null;
        try {
            cursor = handle.getDatabase().rawQuery(querySql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    MusicSet category = new MusicSet();
                    category.id = type;
                    category.name = cursor.getString(0);
                    if (type == -5) {
                        category.artist = cursor.getString(1);
                    }
                    // Column lookups by name are needed here because the two queries differ: only
                    // the artist query has album_count, and column 1 is a count for artists but
                    // the artist name for albums.
                    int songCountIndex = cursor.getColumnIndex("album_count");
                    if (songCountIndex != -1) {
                        category.albumCount = cursor.getInt(songCountIndex);
                    }
                    int albumNumIndex = cursor.getColumnIndex("aa_id");
                    if (albumNumIndex != -1) {
                        category.albumId = cursor.getLong(albumNumIndex);
                    }
                    // Both queries name the picture column pic, so this lookup never gets -1 for
                    // them.
                    category.albumNetPath = cursor.getString(cursor.getColumnIndex("pic"));
                    categories.add(category);
                }
            }
            ViewUtils.closeCursor(cursor);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return categories;
    }

    /**
     * Returns the grouping SQL for one category: -5 groups visible songs by album, -4 by artist,
     * -8 by genres, -6 by folder_path and -14 lists hidden folders with their song counts. Any
     * other type returns null. Sort columns and directions for -5, -4, -8 and -6 are read from
     * preferences each time.
     */
    public static String buildCategoryQuery(int categoryType, boolean isSelectFolder) {
        String sortKey;
        boolean reverse;
        boolean isDesc = false;
        switch (categoryType) {
            // Albums use getAlbumOrderSql for ordering, so album sort preferences take effect on
            // the next call.
            case -5: {
                return "select album, count(album) music_count, max(album_id), a.s_pic, max(date), music.artist, music.genres, max(year) from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music left join album_picture a on music.album = a.s_name and a.s_id = -5 group by album " + getAlbumOrderSql();
            }
            case -4: {
                StringBuilder sb = new StringBuilder();
                sb.append("select artist, sum(c_id) music_count, max(a_id), a.s_pic, count(album) album_count");
                sb.append(" from (select artist, album, count(music._id) c_id, max(album_id) a_id from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music group by artist, album) as artisttbl left join album_picture a on artisttbl.artist = a.s_name and a.s_id = -4 group by artist ");
                // The preference value is used as a column name or SQL expression in the ORDER BY,
                // so it must name a column of this query such as artist, music_count or
                // album_count.
                sortKey = MusicPreferences.getInstance2().getStringPref("pref_artist_sort_style", "artist");
                // A stored value of count(musictbl._id) is mapped to the alias music_count, since
                // this query names its song count music_count and has no musictbl table name to
                // refer to.
                if ("count(musictbl._id)".equals(sortKey)) {
                    sortKey = "music_count";
                }
                reverse = MusicPreferences.getInstance2().getBooleanPref("pref_artist_sort_reverse", false);
                boolean isNumericCol = "music_count".equals(sortKey) || "album_count".equals(sortKey);

                // Text columns sort ascending and number columns descending unless reversed.
                // Example: key artist with reverse false gives false == true, so ascending; key
                // music_count with reverse false gives false == false, so descending with the
                // biggest counts first; reverse true flips both.
                if (reverse == !isNumericCol) {
                    isDesc = true;
                }

                StringBuilder sortOrderSql = new StringBuilder(" order by ");
                // Sorting by artist goes through AppUtils.sortTitleExpression instead of the raw
                // column, while other keys are used as they are.
                if ("artist".equals(sortKey)) {
                    sortOrderSql.append(AppUtils.sortTitleExpression("artist"));
                } else {
                    sortOrderSql.append(sortKey);
                }

                // The artist name is added as a second key with the same direction, so artists
                // with equal counts keep a fixed order.
                sb.append(StringUtils.concat(sortOrderSql, " COLLATE LOCALIZED", isDesc ? " desc" : " asc",
                        ", artist COLLATE LOCALIZED", isDesc ? " desc" : " asc"));

                return sb.toString();
            }
            case -8: {
                // The genre sort key is placed into the SQL as given, so it must be genres or
                // music_count for this query.
                sortKey = MusicPreferences.getInstance2().getStringPref("genre_sort", "genres");
                reverse = MusicPreferences.getInstance2().getBooleanPref("genre_sort_reverse", false);

                boolean isNumericCol = "music_count".equals(sortKey);
                if (reverse == !isNumericCol) {
                    isDesc = true;
                }

                String sortOrder = " order by " + sortKey + " COLLATE LOCALIZED" + (isDesc ? " desc" : " asc") + ", genres COLLATE LOCALIZED" + (isDesc ? " desc" : " asc");
                return "select genres, count(genres) music_count, max(album_id), a.s_pic from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music left join album_picture a on music.genres = a.s_name and a.s_id = -8 group by genres " + sortOrder;
            }
            // For folders, column 4 is the folder_name aliased as name and column 5 is the newest
            // add date aliased as date, so the sort keys name, amount and date refer to these
            // aliases.
            case -6: {
                StringBuilder sb = new StringBuilder();
                sb.append("select music.folder_path, count(music.folder_path) amount, max(music.album_id), a.s_pic, music.folder_name name, ");
                sb.append("max(music.date) date");
                sb.append(" from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music left join album_picture a on music.folder_path = a.s_name and a.s_id = -6 group by music.folder_path ");
                AppStore preferences = MusicPreferences.getInstance2();
                // The folder picker and the folder list keep separate sort preferences, chosen by
                // isSelectFolder.
                String sortOrderKey = isSelectFolder
                        ? preferences.getStringPref("pref_select_folder_sort_style", "name")
                        : preferences.getStringPref("pref_folder_sort_style", "name");

                boolean reverse2 = MusicPreferences.getInstance2().getBooleanPref(isSelectFolder
                        ? "pref_select_folder_sort_reverse"
                        : "pref_folder_sort_reverse", false);

                // amount and date are numbers and default to descending; name defaults to
                // ascending, using the same reverse rule as the artist case.
                boolean isNumericCol = "amount".equals(sortOrderKey) || "date".equals(sortOrderKey);
                if (reverse2 == !isNumericCol) {
                    isDesc = true;
                }

                StringBuilder sortOrderSql = new StringBuilder(" order by ");
                sortOrderSql.append(sortOrderKey);
                sortOrderSql.append(" COLLATE LOCALIZED").append(isDesc ? " desc" : " asc");
                // A second key on name is added only when the main key is not already name, so
                // equal counts or dates still sort by folder name.
                if (!"name".equals(sortOrderKey)) {
                    sortOrderSql.append(", name COLLATE LOCALIZED").append(isDesc ? " desc" : " asc");
                }
                sb.append(sortOrderSql.toString());
                return sb.toString();
            }
            // The hidden-folder query starts from hide_folder, so folders with no visible songs
            // still appear with a count of 0; the picture join uses s_id -6, the folder category's
            // picture rows.
            case -14: {
                return "select h.folder_path, count(m.folder_path), max(m.album_id), a.s_pic from hide_folder h left join musictbl m on  m.folder_path = h.folder_path and m.hide_time = 0 and m.show = 1 left join album_picture a on m.folder_path = a.s_name and a.s_id = -6 group by h.folder_path order by h.folder_path";
            }
        }
        // Unknown category types get null, which makes getCategories end in its catch with an
        // empty list.
        return null;
    }

    /**
     * Builds the ORDER BY for the album list from the album sort preferences, with album as the
     * second key in the same direction.
     */
    public static String getAlbumOrderSql() {
        String sortStyle = MusicPreferences.getInstance2().getStringPref("pref_album_sort_style", "album");
        if ("count(musictbl._id)".equals(sortStyle)) {
            sortStyle = "music_count";
        }

        // Example: style year with reverse false gives isDesc true, newest albums first; style
        // max(date) gives oldest first, so the sort dialogs store newest first as reversed.
        boolean isNumericColumn = "music_count".equals(sortStyle) || "year".equals(sortStyle);
        boolean sort2 = MusicPreferences.getInstance2().getBooleanPref("pref_album_sort_reverse", false);
        boolean isDesc = sort2 == !isNumericColumn;
        return " order by " + sortStyle + " COLLATE LOCALIZED" + (isDesc ? " desc" : " asc") + ", album COLLATE LOCALIZED" + (isDesc ? " desc" : " asc");
    }

    /**
     * Builds a MusicSet from the id alone and returns its songs through querySongs with
     * folder-picker sorting off.
     */
    public ArrayList getCategorySongs(int categoryId) {
        MusicSet category = new MusicSet(categoryId);
        return querySongs(category, false);
    }

    /**
     * Fills musicCount and albumId for an album (-5) or artist (-4) named name, and albumCount for
     * artists, then looks up the stored picture. Other ids come back with only id and name set,
     * before any database query.
     */
    public MusicSet loadCategoryDetail(int categoryId, String name) {
        DatabaseHandle handle = dbHelper;

        MusicSet category = new MusicSet(categoryId, name, null);
        Cursor cursor = null;
        try {
            SQLiteDatabase db = handle.getDatabase();
            String querySql;
            // Both queries count only visible songs and bind name as the single parameter.
            if (categoryId == -5) {
                querySql = "select count(_id), max(album_id) from (select * from musictbl where hide_time = 0 and show = 1 and album = ? and folder_path not in (select folder_path from hide_folder)) as music";
            } else if (categoryId == -4) {
                querySql = "select count(_id), max(album_id), count(distinct album) from (select * from musictbl where hide_time = 0 and show = 1 and artist = ? and folder_path not in (select folder_path from hide_folder)) as music";
            } else {
                // The early return is inside the try, so the finally block still releases the
                // handle.
                return category;
            }

            String[] selectionArgs = new String[]{name};
            cursor = db.rawQuery(querySql, selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                category.musicCount = cursor.getInt(0);
                category.albumId = cursor.getLong(1);
                if (categoryId == -4) {
                    category.albumCount = cursor.getInt(2);
                    category.artist = name;
                }
            }

            ViewUtils.closeCursor(cursor);

            // The first cursor is closed before this reuse; the picture lookup keys on the
            // category id as s_id and the name as s_name.
            cursor = db.rawQuery("select s_pic from album_picture where s_name = ? and s_id = ?", new String[]{name, String.valueOf(categoryId)});
            if (cursor != null && cursor.moveToFirst()) {
                category.albumNetPath = cursor.getString(0);
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return category;
    }

    /**
     * Fills musicCount, albumId, albumNetPath and duration of category in place for either a playlist
     * or a built-in set. Nothing is returned; if the row is not found or a query fails, the fields
     * keep their old values.
     */
    public void loadCategoryStats(MusicSet category) {
        int categoryId = category.id;
        DatabaseHandle handle = dbHelper;

        // Positive ids are user playlists, the others are built-in sets
        if (categoryId > 0) {
            Cursor cursor = null;
            try {
                // The playlist id is bound twice, once to pick the playlist row and once to limit
                // the map to that playlist, and sum(duration) adds up only visible songs.
                cursor = handle.getDatabase().rawQuery("select list.[_id], list.[name], list.[sort], list.setup_time, count(map.[p_id]), music.[album_id], album.[s_pic], sum(duration) from (select * from playlist where _id = ?) as list left join (select * from music_playlist where p_id = ? and m_id in (select _id from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music)) as map on list.[_id] = map.[p_id] left join musictbl as music on music.[_id] = map.[m_id]  left join album_picture album on list.name = album.s_name and list._id  = album.s_id  group by list.[_id]",
                        new String[]{String.valueOf(category.id), String.valueOf(category.id)});
                if (cursor != null && cursor.moveToFirst()) {
                    // For playlist 1 the stored name is ignored; the favorite string is used only
                    // when the caller gave no name.
                    if (category.id == 1) {
                        if (category.name == null) {
                            category.name = ActivityTracker.getInstance().getApplication().getString(R.string.favorite);
                        }
                    } else {
                        category.name = cursor.getString(1);
                    }
                    category.sort = cursor.getInt(2);
                    category.date = cursor.getLong(3);
                    // Same rule as in getPlaylists: a stored setup_time under 100000000 is
                    // replaced by the playlist id.
                    if (category.date < 100000000L) {
                        category.date = category.id;
                    }
                    category.musicCount = cursor.getInt(4);
                    category.albumId = cursor.getLong(5);
                    category.albumNetPath = cursor.getString(6);
                    category.duration = cursor.getLong(7);
                }
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            } finally {
                ViewUtils.closeCursor(cursor);
                handle.release();
            }
            return;
        }

        Cursor cursor = null;
        try {
            SQLiteDatabase db = handle.getDatabase();
            String querySql;
            String[] otherArgs;
            String windowSql;
            long playWindow;
            int songLimit;
            // Each branch picks the song filter for one built-in set and the parameters for it;
            // songLimit stays -1 where no cap applies and is taken from PlaylistTrackLimit for the
            // time-based sets.
            if (categoryId == -13) {
                querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 and rate in (4, 5) and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                otherArgs = new String[]{String.valueOf(categoryId), category.name};
                songLimit = -1;
            } else if (categoryId == -11) {
                // The play window turns into a time cutoff. Example: with the clock at 1000000 and
                // a window of 400000, the filter becomes play_time > 600000; a window of 0 or less
                // keeps every song with a play count above 0.
                playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
                if (playWindow > 0L) {
                    windowSql = "and count > 0 and play_time > " + (System.currentTimeMillis() - playWindow);
                } else {
                    windowSql = "and count > 0";
                }
                songLimit = PlaylistTrackLimit.getEffectiveTrackLimit();
                querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 " + windowSql + " and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                otherArgs = new String[]{String.valueOf(category.id), category.name};
            } else if (categoryId == -8) {
                querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 and genres = ? and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                otherArgs = new String[]{category.name, String.valueOf(categoryId), category.name};
                songLimit = -1;
            } else if (categoryId == -6) {
                querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 and folder_path = ? and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                otherArgs = new String[]{category.name, String.valueOf(categoryId), category.name};
                songLimit = -1;
            } else if (categoryId == -5) {
                // An album with a des (its artist) is counted only for that artist, which binds four
                // parameters instead of three.
                String albumArtist = category.des;
                if (albumArtist == null) {
                    querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 and album = ? and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                    otherArgs = new String[]{category.name, String.valueOf(categoryId), category.name};
                } else {
                    otherArgs = new String[]{category.name, albumArtist, String.valueOf(categoryId), category.name};
                    querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 and album = ? and artist = ? and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                }
                songLimit = -1;
            } else if (categoryId == -4) {
                querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 and artist = ? and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                otherArgs = new String[]{category.name, String.valueOf(categoryId), category.name};
                songLimit = -1;
            } else if (categoryId == -3) {
                playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
                if (playWindow > 0L) {
                    windowSql = "and date > " + (System.currentTimeMillis() - playWindow);
                } else {
                    windowSql = "";
                }
                songLimit = PlaylistTrackLimit.getEffectiveTrackLimit();
                querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 " + windowSql + " and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                otherArgs = new String[]{String.valueOf(category.id), category.name};
            } else if (categoryId == -2) {
                playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
                if (playWindow > 0L) {
                    windowSql = "and play_time > " + (System.currentTimeMillis() - playWindow);
                } else {
                    windowSql = "and play_time > 0";
                }
                songLimit = PlaylistTrackLimit.getEffectiveTrackLimit();
                querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1 " + windowSql + " and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                otherArgs = new String[]{String.valueOf(category.id), category.name};
            } else {
                // Any other id counts all visible songs, using the id and name only to find the
                // picture.
                querySql = "select count(music._id), max(music.album_id), album.s_pic, sum(duration) from (select * from musictbl where hide_time = 0 and show = 1  and folder_path not in (select folder_path from hide_folder)) as music left join album_picture as album on album.s_id = ? and album.s_name = ?";
                otherArgs = new String[]{String.valueOf(categoryId), category.name};
                songLimit = -1;
            }

            cursor = db.rawQuery(querySql, otherArgs);

            if (cursor != null && cursor.moveToFirst()) {
                category.musicCount = cursor.getInt(0);
                category.albumId = cursor.getLong(1);
                category.albumNetPath = cursor.getString(2);
                category.duration = cursor.getLong(3);
            }

            // The capped sets report no more than the limit that buildSongQuery applies to the
            // song list. Example: 250 matching songs with a limit of 100 give size 100; a limit of
            // 0 or less leaves 250.
            if (songLimit > 0 && category.musicCount > songLimit) {
                category.musicCount = songLimit;
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
    }

    /**
     * Maps song _id to play_time for every song with play_time above 0. Unlike the other readers,
     * a failure returns null instead of an empty map.
     */
    public HashMap getLastPlayTimes() {
        DatabaseHandle handle = dbHelper;

        HashMap lastPlayTimes = new HashMap();
        Cursor cursor = null;
        try {
            cursor = handle.getDatabase().rawQuery("select _id, play_time from musictbl where play_time > 0", null);
            while (cursor != null && cursor.moveToNext()) {
                lastPlayTimes.put(cursor.getInt(0), cursor.getLong(1));
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
            return null;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return lastPlayTimes;
    }

    public HashMap getSongMap() {
        DatabaseHandle handle = dbHelper;

        HashMap songMap = new HashMap();
        Cursor cursor = null;
        try {
            cursor = handle.getDatabase().rawQuery("select * from musictbl", null);
            // Reads every musictbl row, hidden ones included, and passes each Music to a
            // MultiCallback built over songMap.
            readSongs(cursor, false, new MultiCallback(3, songMap));
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return songMap;
    }

    /**
     * Returns one number whose meaning depends on the id: songs for most sets, but groups for -8,
     * -6, -5 and -4, and the number of playlists for any id not listed. Time-based sets are capped
     * by PlaylistTrackLimit.getEffectiveTrackLimit.
     */
    public int countSongs(int categoryId) {
        DatabaseHandle handle = dbHelper;
        String querySql;
        boolean applyLimit = false;
        // -18 counts songs with a hide_time set, -15 visible-time songs with show 0, and -14 songs
        // inside hidden folders; none of these apply the hidden-folder filter that the normal
        // lists use.
        if (categoryId == -18) {
            querySql = "select count(_id) from musictbl where hide_time > 0 and show = 1";
        } else if (categoryId == -11) {
            long playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
            querySql = "select count(_id) from " + "(select * from musictbl where hide_time = 0 and  show = 1 " + (playWindow > 0L ? "and count > 0 and play_time > " + (System.currentTimeMillis() - playWindow) : "and count > 0") + " and folder_path not in (select folder_path from hide_folder) ) as music";
            applyLimit = true;
        } else if (categoryId == -8) {
            // The inner query groups by genres, so this counts distinct genres, not songs; the -6,
            // -5 and -4 branches count folders, albums and artists the same way.
            querySql = "select count(_id) from (select * from musictbl where hide_time = 0 and  show = 1  and folder_path not in (select folder_path from hide_folder) group by genres) as music";
        } else if (categoryId == 1) {
            // Playlist 1 is counted through the map, keeping only visible songs, the same filter
            // that buildSongQuery uses for playlist songs.
            querySql = "select count(_id) from music_playlist where p_id = '1' and m_id in (select _id from (select * from musictbl where hide_time = 0 and  show = 1  and folder_path not in (select folder_path from hide_folder) ) as music)";
        } else if (categoryId == -15) {
            querySql = "select count(_id) from musictbl where hide_time = 0 and show = 0";
        } else if (categoryId == -14) {
            querySql = "select count(_id) from musictbl where hide_time = 0 and show = 1 and folder_path in (select folder_path from hide_folder)";
        } else if (categoryId == -6) {
            querySql = "select count(folder_path) from (select * from musictbl where hide_time = 0 and  show = 1  and folder_path not in (select folder_path from hide_folder) group by folder_path) as music";
        } else if (categoryId == -5) {
            querySql = "select count(album) from (select * from musictbl where hide_time = 0 and  show = 1  and folder_path not in (select folder_path from hide_folder) group by album) as music";
        } else if (categoryId == -4) {
            querySql = "select count(artist) from (select * from musictbl where hide_time = 0 and  show = 1  and folder_path not in (select folder_path from hide_folder) group by artist) as music";
        } else if (categoryId == -3) {
            long playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
            querySql = "select count(_id) from " + "(select * from musictbl where hide_time = 0 and  show = 1 " + (playWindow > 0L ? "and date > " + (System.currentTimeMillis() - playWindow) : "") + " and folder_path not in (select folder_path from hide_folder) ) as music";
            applyLimit = true;
        } else if (categoryId == -2) {
            long playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
            querySql = "select count(_id) from " + "(select * from musictbl where hide_time = 0 and  show = 1 " + (playWindow > 0L ? "and play_time > " + (System.currentTimeMillis() - playWindow) : "and play_time > 0") + " and folder_path not in (select folder_path from hide_folder) ) as music";
            applyLimit = true;
        } else if (categoryId == -1) {
            querySql = "select count(_id) from (select * from musictbl where hide_time = 0 and  show = 1  and folder_path not in (select folder_path from hide_folder) ) as music";
        } else {
            // The fallback counts playlist rows, so passing a playlist id other than 1 does not
            // count its songs.
            querySql = "select count(_id) from playlist";
        }

        int songCount = 0;
        Cursor cursor = null;
        try {
            cursor = handle.getDatabase().rawQuery(querySql, null);
            if (cursor != null && cursor.moveToNext()) {
                songCount = cursor.getInt(0);
            }

            // Only -11, -3 and -2 are capped, matching the limit clause that buildSongQuery adds
            // to those lists.
            if (applyLimit) {
                int limit = PlaylistTrackLimit.getEffectiveTrackLimit();
                if (limit > 0 && songCount > limit) {
                    songCount = limit;
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return songCount;
    }

    /**
     * Returns the songs of one set, using the SQL and parameters from buildSongQuery and handing
     * each row to a TrackMatcher built over the result list.
     */
    public ArrayList querySongs(MusicSet category, boolean isSelectFolder) {
        DatabaseHandle handle = dbHelper;

        ArrayList songs = new ArrayList();
        Cursor cursor = null;
        try {
            SQLiteDatabase db = handle.getDatabase();
            CardViewState cardViewState = buildSongQuery(category, isSelectFolder);
            cursor = db.rawQuery((String) cardViewState.query, (String[]) cardViewState.args);
            // Only category -9 is read as playlist songs, so its rows get sort, random number and
            // index; other sets, including user playlists, skip those fields.
            readSongs(cursor, -9 == category.id, new TrackMatcher(2, songs));
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return songs;
    }

    /**
     * Picks the SQL and bind parameters for the songs of one set and returns them in a
     * CardViewState, query in query and parameters in args. Every variant selects the song columns
     * plus p_id from a join on playlist 1, so readSongs can mark favorites.
     */
    public static CardViewState buildSongQuery(MusicSet category, boolean isSelectFolder) {
        CardViewState cardViewState = new CardViewState(27, false);

        String querySql;
        String orderSql;
        int categoryId = category.id;
        if (categoryId == -15) {
            // -15 lists songs with show 0 and -18 songs with a hide_time set, newest state change
            // first; neither uses the hidden-folder filter.
            cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 0) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] order by state_time desc";
            return cardViewState;
        }
        if (categoryId == -18) {
            cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time > 0 and show = 1) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] order by state_time desc";
            return cardViewState;
        }
        if (categoryId > 0 || categoryId == -9 || categoryId == -12) {
            // Playlist-like sets read their songs through the music_playlist map
            orderSql = isSelectFolder ? buildSongOrderClause(categoryId, true) : "order by m_sort asc";
            // The map row is the base table, so songs appear once per map entry; a map entry whose
            // song is filtered out gives a null music._id and is dropped by the last condition.
            // The map's sort and random_num become m_sort and m_random for readSongs.
            cardViewState.query = "select music.*, list.p_id as p_id, map.sort as m_sort, map.random_num as m_random from music_playlist map left join (select * from musictbl where hide_time = 0 and show = 1  and folder_path not in (select folder_path from hide_folder)) as music on music.[_id] = map.[m_id] left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list  on music.[_id] = list.[m_id] where map.[p_id] = ? and music._id is not null " + orderSql;
            cardViewState.args = new String[]{String.valueOf(category.id)};
            return cardViewState;
        }
        if (categoryId == -16) {
            // -16 returns every musictbl row with no visibility filter and no ORDER BY.
            cardViewState.query = "select musictbl.*, list.p_id as p_id from musictbl left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on musictbl.[_id] = list.[m_id]";
            return cardViewState;
        }
        if (categoryId == -13) {
            // The rated set keeps only songs whose rate is 4 or 5.
            cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 and rate in (4, 5)  and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] " + buildSongOrderClause(category.id, false);
            return cardViewState;
        }
        if (categoryId == -11) {
            long playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
            String playDurationSql = playWindow > 0L ? "and count > 0 and play_time > " + (System.currentTimeMillis() - playWindow) : "and count > 0";
            // Most-played first, then most recent play for equal counts.
            querySql = ("select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 " + playDurationSql + " and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] ").concat("order by count desc, play_time desc");
            int songLimit = PlaylistTrackLimit.getEffectiveTrackLimit();
            // A limit of 0 or less means no LIMIT clause; the same rule is used for -3 and -2.
            cardViewState.query = songLimit > 0 ? querySql + " limit " + songLimit : querySql;
            return cardViewState;
        }
        if (categoryId == -8) {
            orderSql = buildSongOrderClause(categoryId, false);
            cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 and genres = ? and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] " + orderSql;
            cardViewState.args = new String[]{category.name};
            return cardViewState;
        }
        if (categoryId == -6) {
            orderSql = buildSongOrderClause(categoryId, isSelectFolder);
            cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 and folder_path = ? and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] " + orderSql;
            cardViewState.args = new String[]{category.name};
            return cardViewState;
        }
        if (categoryId == -5) {
            // Without a des (artist) an album matches by name alone, across all artists; with one,
            // album and artist must both match.
            if (category.des == null) {
                orderSql = buildSongOrderClause(categoryId, false);
                cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 and album = ? and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] " + orderSql;
                cardViewState.args = new String[]{category.name};
                return cardViewState;
            }
            orderSql = buildSongOrderClause(categoryId, false);
            cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 and album = ? and artist = ? and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] " + orderSql;
            cardViewState.args = new String[]{category.name, category.des};
            return cardViewState;
        }
        if (categoryId == -4) {
            orderSql = buildSongOrderClause(categoryId, false);
            cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 and artist = ? and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] " + orderSql;
            cardViewState.args = new String[]{category.name};
            return cardViewState;
        }
        if (categoryId == -3) {
            long playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
            String playDurationSql = playWindow > 0L ? "and date > " + (System.currentTimeMillis() - playWindow) : "";
            // Songs added after the time cutoff, sorted by the user's order for this set, then
            // capped by the song limit.
            querySql = StringUtils.concat("select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 ",
                    playDurationSql,
                    " and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] ")
                    .concat(buildSongOrderClause(category.id, isSelectFolder));
            int songLimit = PlaylistTrackLimit.getEffectiveTrackLimit();
            cardViewState.query = songLimit > 0 ? querySql + " limit " + songLimit : querySql;
            return cardViewState;
        }
        if (categoryId == -2) {
            long playWindow = PlaylistTrackLimit.getPlaylistLimitTime();
            String playDurationSql = playWindow > 0L ? "and play_time > " + (System.currentTimeMillis() - playWindow) : "and play_time > 0";
            // Played songs, newest play first, with title breaking ties.
            querySql = ("select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1 " + playDurationSql + " and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] ").concat("order by play_time desc, title");
            int songLimit = PlaylistTrackLimit.getEffectiveTrackLimit();
            cardViewState.query = songLimit > 0 ? querySql + " limit " + songLimit : querySql;
            return cardViewState;
        }
        // Any other id, such as -1, lists all visible songs in the user's order for that id.
        cardViewState.query = "select music.*, list.p_id as p_id from (select * from musictbl where hide_time = 0 and show = 1  and folder_path not in (select folder_path from hide_folder)) as music left join (select DISTINCT([m_id]), [p_id] from music_playlist where music_playlist.p_id = 1) as list on music.[_id] = list.[m_id] " + buildSongOrderClause(categoryId, isSelectFolder);
        return cardViewState;
    }

    /**
     * Builds the ORDER BY for a song list from the sort style and reverse flag stored for
     * categoryId, with title as the second key in the same direction.
     */
    public static String buildSongOrderClause(int categoryId, boolean useSelectPrefs) {
        String sortStyle = MusicPreferences.getInstance2().getSortStyle(categoryId, useSelectPrefs);
        if (useSelectPrefs) {
            // In the folder picker a folder_name style makes no sense inside one folder, so it
            // falls back to title.
            if (-6 == categoryId && "folder_name".equals(sortStyle)) {
                sortStyle = "title";
            }
        }

        boolean sort2 = MusicPreferences.getInstance2().isSortReverse(categoryId, useSelectPrefs);
        boolean isNumericColumn = "count".equals(sortStyle) || "date".equals(sortStyle) || "date_modified".equals(sortStyle) || "size".equals(sortStyle);
        // Example: style date with reverse false gives false == false, so descending, newest
        // first; style title with reverse false gives ascending.
        boolean isDesc = sort2 == !isNumericColumn;
        StringBuilder sb = new StringBuilder();
        // Title is sorted through AppUtils.sortTitleExpression and has no second key since it
        // would repeat itself.
        if ("title".equals(sortStyle)) {
            sb.append(" order by ").append(AppUtils.sortTitleExpression("title")).append(" COLLATE LOCALIZED").append(isDesc ? " desc" : " asc");
        } else {
            sb.append(" order by ");
            // The style string goes into the SQL as a column name, so it must name a musictbl
            // column; artist alone is wrapped in the sort-title expression.
            String sortColumn = "artist".equals(sortStyle) ? AppUtils.sortTitleExpression("artist") : sortStyle;
            StringUtils.concat(sb, sortColumn, " COLLATE LOCALIZED", isDesc ? " desc" : " asc", ", title COLLATE LOCALIZED");
            sb.append(isDesc ? " desc" : " asc");
        }
        return sb.toString();
    }

    /**
     * Applies rescanned values to existing rows, keyed by the old _id in songIds. All updates run
     * in one transaction, so a failure midway rolls every row back.
     */
    public void updateSongIds(SparseArray songIds) {
        DatabaseHandle handle = dbHelper;

        Object transaction = null;
        try {
            SQLiteDatabase db = handle.getDatabase();
            transaction = db;
            db.beginTransaction();
            int len = songIds.size();
            for (int i = 0; i < len; i++) {
                int id = songIds.keyAt(i);
                Music song = (Music) songIds.valueAt(i);
                SQLiteDatabase db2 = db;
                // OR IGNORE skips a row whose new _id would clash with an existing one. The add
                // date is kept when the row already has one above 0; otherwise the song's addDate
                // is written.
                db2.execSQL("UPDATE OR IGNORE musictbl SET _id=?, album_id=?, show=?, state_time=?, date_modified=?, date = CASE WHEN date>0 THEN date ELSE ? END WHERE _id=?", new String[]{String.valueOf(song.id), String.valueOf(song.albumId), String.valueOf(song.mediaType), String.valueOf(song.stateModifyTime), String.valueOf(song.modifyDate), String.valueOf(song.dateAdded), String.valueOf(id)});
                // When a song changed its id, its playlist map rows follow it so the song stays in
                // its playlists.
                if (song.id != id) {
                    db2.execSQL("UPDATE OR IGNORE music_playlist SET m_id=? WHERE m_id=?", new String[]{String.valueOf(song.id), String.valueOf(id)});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely((SQLiteDatabase) transaction);
            handle.release();
        }
    }

    /**
     * Writes the song's tag fields to its row by _id. Flag 2 also writes the picture path and flag
     * 4 the track number; without them those columns keep their stored values.
     */
    public void updateSong(int flags, Music song) {
        DatabaseHandle handle = dbHelper;

        try {
            SQLiteDatabase db = handle.getDatabase();

            ContentValues insertValues = new ContentValues();
            insertValues.put("title", song.title);
            insertValues.put("data", song.filePath);
            insertValues.put("size", "" + song.size);
            insertValues.put("duration", Long.valueOf(song.duration));
            insertValues.put("album", song.album);
            insertValues.put("album_id", "" + song.albumId);
            insertValues.put("artist", song.artist);
            insertValues.put("genres", song.genre);
            if (ViewUtils.hasFlag(flags, 2)) {
                insertValues.put("album_pic", song.albumArtPath);
            }
            if (ViewUtils.hasFlag(flags, 4)) {
                insertValues.put("track", Integer.valueOf(song.trackNumber));
            }
            // show and state_time are always written, so a caller passing a Music with default
            // values would reset them.
            insertValues.put("show", Integer.valueOf(song.mediaType));
            insertValues.put("state_time", Long.valueOf(song.stateModifyTime));

            db.update("musictbl", insertValues, "_id=?", new String[]{"" + song.id});
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            handle.release();
        }
    }

    /**
     * Sets play_time to currTime and, when duration is above 0, also stores the duration. Negative
     * ids are ignored.
     */
    public void updatePlayTime(int songId, int duration, long currTime) {
        DatabaseHandle handle = dbHelper;

        if (songId >= 0) {
            try {
                SQLiteDatabase db = handle.getDatabase();

                ContentValues values = new ContentValues();
                values.put("play_time", Long.valueOf(currTime));

                // A duration of 0 or less is treated as unknown and leaves the stored value in
                // place.
                if (duration > 0) {
                    values.put("duration", Integer.valueOf(duration));
                }

                // Song id 0 updates every song
                String whereClause;
                if (songId == 0) {
                    whereClause = null;
                } else {
                    whereClause = "_id=" + songId;
                    // Only a single song also updates DurationCache; the all-songs update does not
                    // touch it.
                    DurationCache.putDuration(songId, currTime);
                }
                db.update("musictbl", values, whereClause, null);
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            } finally {
                handle.release();
            }
        }
    }

    public void updateSongLyrics(int songId, String lyricPath) {
        DatabaseHandle handle = dbHelper;

        try {
            handle.getDatabase().execSQL("UPDATE musictbl SET [lrc] = ? WHERE [_id] = ?", new String[]{lyricPath, String.valueOf(songId)});
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            handle.release();
        }
    }

    /**
     * Empties one set: a positive id removes all its map rows, -2 sets every play_time to 0, -11
     * sets every play count to 0, and -3 and all other ids change nothing.
     */
    public void clearCategorySongs(MusicSet category) {
        DatabaseHandle handle = dbHelper;

        try {
            SQLiteDatabase db = handle.getDatabase();

            if (category.id > 0) {
                db.delete("music_playlist", "p_id = ?", new String[]{String.valueOf(category.id)});
                return;
            }

            ContentValues values = new ContentValues();
            // The recently added set has nothing to clear, since it is derived from the add date.
            if (category.id == -3) {
                return;
            }
            if (category.id == -2) {
                // DurationCache is reset before the table is updated, so the cache is cleared even
                // if the update fails.
                DurationCache.reset();
                values.put("play_time", (Integer) 0);
                db.update("musictbl", values, "play_time != 0", null);
                return;
            }
            if (category.id == -11) {
                values.put("count", (Integer) 0);
                db.update("musictbl", values, "count != 0", null);
            }

        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            handle.release();
        }
    }

    /**
     * Removes the playlist row, its song map rows and its sort preference keys. Ids of 1 or less
     * are refused, so playlist 1, which getPlaylists shows as the favorite list, can never be
     * deleted here.
     */
    public void deletePlaylist(MusicSet category) {
        DatabaseHandle handle = dbHelper;

        if (category.id <= 1) {
            return;
        }
        try {
            SQLiteDatabase db = handle.getDatabase();
            db.delete("playlist", "_id = ?", new String[]{String.valueOf(category.id)});
            db.delete("music_playlist", "p_id = ?", new String[]{String.valueOf(category.id)});
            // The select sort style and reverse keys are removed along with this playlist's own
            // keys.
            MusicPreferences.getInstance2().putPreferencesRemoving(null, new String[]{"pref_music_select_sort_style", MusicPreferences.getSortStyleKey(category.id, false), "pref_select_sort_reverse", MusicPreferences.getSortReverseKey(category.id, false)});
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            handle.release();
        }
    }

    /**
     * Inserts a new playlist placed before all others and returns it with its new id. On failure
     * the returned set may have only the name and sort id filled.
     */
    public MusicSet createPlaylist(String playlistName) {
        DatabaseHandle handle = dbHelper;

        MusicSet category = new MusicSet();
        category.name = playlistName;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = handle.getDatabase();
            cursor = db.rawQuery("select min(sort) from playlist", null);
            int minSortId = 0;
            if (cursor.moveToNext()) {
                // The new sort is one below the smallest. Example: sort values 3, 5 and 8 give a
                // new sort of 2, so with ascending sort the new playlist comes first.
                minSortId = cursor.getInt(0) - 1;
            }
            category.sort = minSortId;

            ContentValues values = new ContentValues();
            values.put("name", playlistName);
            values.put("sort", Integer.valueOf(minSortId));
            values.put("setup_time", String.valueOf(System.currentTimeMillis()));
            // insert returns the new row id, or -1 on failure; it is kept only as a fallback.
            int categoryId = (int) db.insert("playlist", null, values);
            cursor.close();
            // The id is read back as the largest _id in the table, which for an autoincrement key
            // is the row just inserted.
            cursor = db.rawQuery("select max(_id) from playlist", null);
            if (cursor.moveToFirst()) {
                category.id = cursor.getInt(0);
            } else {
                category.id = categoryId;
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return category;
    }

    /**
     * Checks whether the equalizer table for effectType already holds a preset with this name; any
     * error counts as not found.
     */
    public boolean existsInTable(int effectType, String name) {
        DatabaseHandle handle = dbHelper;

        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = handle.getDatabase().rawQuery("select * from " + getEqualizerTable(effectType) + " where name = ?", new String[]{name});
            if (cursor != null && cursor.getCount() > 0) {
                exists = true;
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return exists;
    }

    /**
     * Adds songs to each playlist in one transaction, skipping songs a playlist already has and
     * ids -1 and -2. Returns true when at least one row was inserted; false for an empty song or
     * playlist list.
     */
    public boolean addSongsToPlaylists(List songs, ArrayList playlists) {
        DatabaseHandle handle = dbHelper;

        if (ViewUtils.sizeOf(songs) == 0 || playlists.size() == 0) {
            return false;
        }
        Boolean debuggable = MusicUtils.enabled;
        // Duplicate songs are removed while keeping the first-seen order; this depends on Music's
        // equals and hashCode.
        LinkedHashSet uniqueSongsSet = new LinkedHashSet(songs);
        ArrayList uniqueSongs = new ArrayList(uniqueSongsSet);
        // The add position preference value 1 means append at the end; any other value puts the
        // songs at the start.
        boolean addToEnd = MusicPreferences.getInstance2().getIntPref("preference_playlist_add_position", 0) == 1;

        SQLiteDatabase db = null;
        Cursor cursor = null;

        boolean added = false;
        try {
            db = handle.getDatabase();
            db.beginTransaction();

            HashSet existingSongsSet = new HashSet();
            int playlistCount = playlists.size();

            for (int i = 0; i < playlistCount; i++) {
                MusicSet playlist = (MusicSet) playlists.get(i);
                // The existing-song set is cleared and refilled for every playlist; it holds Music
                // objects built from ids only, so contains must match songs by id through Music's
                // equals.
                cursor = db.rawQuery("select m_id from music_playlist where p_id = " + playlist.id, null);
                existingSongsSet.clear();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int musicId = cursor.getInt(0);
                        existingSongsSet.add(new Music(musicId));
                    }
                    cursor.close();
                }

                int playlistId = playlist.id;

                // Songs are added even if a later playlist fails, until the exception ends the
                // loop; then the whole transaction rolls back while added may already be true.
                if (addToEnd) {
                    if (addSongsToPlaylistEnd(db, uniqueSongs, existingSongsSet, playlistId)) {
                        added = true;
                    }
                } else {
                    if (addSongsToPlaylistStart(db, uniqueSongs, existingSongsSet, playlistId)) {
                        added = true;
                    }
                }
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            ViewUtils.endTransactionSafely(db);
            handle.release();
        }

        // After at least one insert, ResourceLoader.markCustom is called for every given
        // playlist, whether or not that playlist got new songs.
        if (added) {
            int playlistCount = playlists.size();
            for (int i = 0; i < playlistCount; i++) {
                MusicSet playlist2 = (MusicSet) playlists.get(i);
                ResourceLoader.markCustom(playlist2.id);
            }
        }
        return added;
    }

    /**
     * Appends songs after the current largest sort value, in list order, and returns whether any
     * row was inserted. The db transaction is owned by the caller.
     */
    public static boolean addSongsToPlaylistEnd(SQLiteDatabase db, ArrayList songs, HashSet existingSongs, int playlistId) {
        int insertPosition = 1;
        boolean added = false;
        Cursor cursor = null;
        try {
            // The largest sort is taken over the whole music_playlist table, not one playlist.
            // Example: a largest sort of 7 and two new songs gives them sort 8 and 9.
            cursor = db.rawQuery("select max(sort) from music_playlist", null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    insertPosition = cursor.getInt(0);
                }
                cursor.close();
            }
            int songCount = songs.size();
            for (int i = 0; i < songCount; i++) {
                Music song = (Music) songs.get(i);
                Boolean debuggable = MusicUtils.enabled;
                // Ids -1 and -2 are not real songs
                if (song != null && song.id != -1 && song.id != -2) {
                    // A song already in this playlist is skipped and does not use up a position.
                    if (!existingSongs.contains(song)) {
                        insertPosition++;
                        db.execSQL("insert into music_playlist (m_id, p_id, sort) values (?,?,?)", new String[]{String.valueOf(song.id), String.valueOf(playlistId), String.valueOf(insertPosition)});
                        added = true;
                    }
                }
            }
        } finally {
            ViewUtils.closeCursor(cursor);
        }
        return added;
    }

    /**
     * Puts songs before the current smallest sort value, keeping their list order, and returns
     * whether any row was inserted. The caller owns the transaction.
     */
    public static boolean addSongsToPlaylistStart(SQLiteDatabase db, ArrayList songs, HashSet existingSongs, int playlistId) {
        int insertPosition = 1;
        boolean added = false;
        Cursor cursor = null;
        try {
            // Example: smallest sort -3 and songs A, B, C: the loop runs backwards, giving C -4, B
            // -5 and A -6, so ascending sort shows A, B, C first.
            cursor = db.rawQuery("select min(sort) from music_playlist", null);

            if (cursor != null) {
                if (cursor.moveToNext()) {
                    insertPosition = cursor.getInt(0);
                }
                cursor.close();
            }
            int songCount = songs.size();
            for (int len = songCount - 1; len >= 0; len--) {
                Music song = (Music) songs.get(len);
                Boolean debuggable = MusicUtils.enabled;
                // Ids -1 and -2 are not real songs
                if (song != null && song.id != -1 && song.id != -2) {
                    if (!existingSongs.contains(song)) {
                        insertPosition--;
                        db.execSQL("insert into music_playlist (m_id, p_id, sort) values (?,?,?)", new String[]{String.valueOf(song.id), String.valueOf(playlistId), String.valueOf(insertPosition)});
                        added = true;
                    }
                }
            }
        } finally {
            ViewUtils.closeCursor(cursor);
        }
        return added;
    }

    /**
     * Removes the given songs from one playlist inside a transaction, looking up each song's map
     * row id first.
     */
    public void removeSongsFromPlaylist(int playlistId, List songs) {
        DatabaseHandle handle = dbHelper;

        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = handle.getDatabase();
            db.beginTransaction();
            cursor = db.rawQuery("SELECT _id, m_id FROM music_playlist WHERE p_id = " + playlistId, null);
            if (cursor != null) {
                SparseIntArray sparseArray = new SparseIntArray(cursor.getCount());

                while (cursor.moveToNext()) {
                    // Keyed by song id; if a song appears twice in the playlist, the later cursor
                    // row overwrites the earlier one, so only one of its map rows is removed.
                    sparseArray.put(cursor.getInt(1), cursor.getInt(0));
                }

                Iterator iterator = songs.iterator();

                while (iterator.hasNext()) {
                    Music song = (Music) iterator.next();
                    // SparseIntArray.get returns 0 for a missing key, so a song not in this
                    // playlist gives 0 as the row id to delete.
                    db.delete("music_playlist", "_id = ?", new String[]{String.valueOf(sparseArray.get(song.id))});
                }

                // The transaction is marked successful only when the cursor was not null;
                // otherwise it ends without committing.
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            ViewUtils.endTransactionSafely(db);
            handle.release();
        }

    }

    /**
     * Writes all songs in one transaction with insertWithOnConflict; an empty list does nothing
     * and takes no handle.
     */
    public void insertSongs(ArrayList songs) {
        DatabaseHandle handle = null;

        if (!songs.isEmpty()) {
            handle = dbHelper;
            // The database is fetched before the try, so a failure here skips the release in
            // finally.
            SQLiteDatabase db = handle.getDatabase();

            try {
                db.beginTransaction();

                int songCount = songs.size();
                for (int i = 0; i < songCount; i++) {
                    Music song = (Music) songs.get(i);
                    ContentValues values = toContentValues(song);
                    // The conflict algorithm passed as 5 decides what happens when a song's _id
                    // already exists.
                    db.insertWithOnConflict("musictbl", null, values, 5);
                }

                db.setTransactionSuccessful();
            } catch (SQLException e) {
                boolean inCompany = AppLog.inCompany;
            } finally {
                ViewUtils.endTransactionSafely(db);
                handle.release();
            }
        }
    }

    /**
     * Builds the musictbl values for a new song, including folder_path and folder_name derived
     * from the song path, which the folder views group and hide by.
     */
    public static ContentValues toContentValues(Music music) {
        ContentValues cv = new ContentValues();
        cv.put("_id", "" + music.id);
        // String.valueOf turns a null field into the text "null", so title, album, artist and path
        // are never stored as NULL; genres is stored as given.
        cv.put("title", String.valueOf(music.title));
        cv.put("album", String.valueOf(music.album));
        cv.put("artist", String.valueOf(music.artist));
        cv.put("data", String.valueOf(music.filePath));
        cv.put("size", "" + music.size);
        cv.put("duration", Long.valueOf(music.duration));
        cv.put("album_id", "" + music.albumId);
        // folder_name is the last part of folder_path, the same value the folder list sorts by as
        // name.
        String folderPath = ViewUtils.getParentFolderPath(music.filePath);
        cv.put("folder_path", folderPath);
        cv.put("folder_name", ViewUtils.getFileName(folderPath, false));
        cv.put("date", Long.valueOf(music.dateAdded));
        cv.put("date_modified", Long.valueOf(music.modifyDate));
        cv.put("year", Integer.valueOf(music.year));
        cv.put("is_ringtone", Integer.valueOf(music.isRingtone ? 1 : 0));
        cv.put("genres", music.genre);
        cv.put("track", Integer.valueOf(music.trackNumber));
        return cv;
    }

    /**
     * Edits an album (-5), artist (-4) or genre (-8): a changed picture is saved first in its own
     * call, then matching songs are updated and the picture row is renamed in one transaction.
     */
    public void updateCategory(MusicSet oldCategory, MusicSet newCategory) {
        DatabaseHandle handle = dbHelper;

        // saveCategoryPicture gets and releases the handle itself and runs outside the transaction
        // below, so the picture change stays even if the later updates roll back.
        if (AppHelper.isTextDifferent(oldCategory.albumNetPath, newCategory.albumNetPath)) {
            saveCategoryPicture(oldCategory, newCategory.albumNetPath, false);
        }
        SQLiteDatabase db = null;
        try {
            db = handle.getDatabase();
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // Only fields that differ between the two sets are put into values, so unchanged
            // columns keep their per-song values.
            if (oldCategory.id == -5) {
                if (AppHelper.isTextDifferent(oldCategory.name, newCategory.name)) {
                    values.put("album", newCategory.name);
                }
                if (AppHelper.isTextDifferent(oldCategory.artist, newCategory.artist)) {
                    values.put("artist", newCategory.artist);
                }
                if (AppHelper.isTextDifferent(oldCategory.genres, newCategory.genres)) {
                    values.put("genres", newCategory.genres);
                }
                if (oldCategory.year != newCategory.year) {
                    values.put("year", Integer.valueOf(newCategory.year));
                }
                // Rows are matched by the old album name, so every song of that album across all
                // artists gets the new values.
                db.update("musictbl", values, "album = ?", new String[]{oldCategory.name});
            } else if (oldCategory.id == -4) {
                if (AppHelper.isTextDifferent(oldCategory.name, newCategory.name)) {
                    values.put("artist", newCategory.name);
                }
                db.update("musictbl", values, "artist = ?", new String[]{oldCategory.name});
            } else if (oldCategory.id == -8) {
                if (AppHelper.isTextDifferent(oldCategory.name, newCategory.name)) {
                    values.put("genres", newCategory.name);
                }
                db.update("musictbl", values, "genres = ?", new String[]{oldCategory.name});
            }

            // Moves or replaces the picture row keyed by the old id and name within the same
            // transaction, so a rename keeps the picture linked to the new name.
            saveAlbumPicture(db, oldCategory, newCategory.name, newCategory.albumNetPath);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            handle.release();
        }
    }

    /**
     * Writes each song's show value and the current time as state_time, and drops the song from
     * every playlist, all in one transaction. A null or empty list does nothing.
     */
    public void hideSongs(List hiddenSongs) {
        DatabaseHandle handle = dbHelper;

        if (hiddenSongs != null && !hiddenSongs.isEmpty()) {
            SQLiteDatabase db = null;
            try {
                db = handle.getDatabase();
                db.beginTransaction();
                Iterator iterator = hiddenSongs.iterator();

                while (iterator.hasNext()) {
                    Music song = (Music) iterator.next();
                    // show is taken from each Music, so the caller sets it before calling;
                    // cleanUpDatabase later deletes rows with show 2 once their state_time is old
                    // enough.
                    db.execSQL("UPDATE musictbl SET show = " + song.mediaType + ", state_time = " + System.currentTimeMillis() + " WHERE _id = " + song.id);
                    db.execSQL("DELETE FROM music_playlist WHERE m_id = " + song.id);
                }

                db.setTransactionSuccessful();
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            } finally {
                ViewUtils.endTransactionSafely(db);
                handle.release();
            }

        }
    }

    /**
     * Rewrites the sort of a playlist's map rows so they follow the order of songs. Ids of 0 or
     * less are ignored.
     */
    public void reorderPlaylist(int playlistId, ArrayList songs) {
        DatabaseHandle handle = dbHelper;

        if (playlistId <= 0) {
            return;
        }
        SQLiteDatabase db = null;
        Cursor mapCursor = null;
        try {
            db = handle.getDatabase();
            db.beginTransaction();
            mapCursor = db.rawQuery("SELECT _id, m_id FROM music_playlist WHERE p_id = " + playlistId, null);
            if (mapCursor != null) {
                SparseIntArray musicIdToMapId = new SparseIntArray(mapCursor.getCount());

                while (mapCursor.moveToNext()) {
                    musicIdToMapId.put(mapCursor.getInt(1), mapCursor.getInt(0));
                }

                // Positions start at 1 and step by 1. Example: songs X, Y, Z get sort 1, 2 and 3;
                // map rows for songs not in the list keep their old sort.
                int position = 1;
                String[] updateParams = new String[2];

                int count = songs.size();
                for (int i = 0; i < count; i++) {
                    Music song = (Music) songs.get(i);
                    updateParams[0] = String.valueOf(position);
                    // A song not in the playlist gives 0 from the map lookup, so its update
                    // targets row _id 0.
                    updateParams[1] = String.valueOf(musicIdToMapId.get(song.id));
                    db.execSQL("update music_playlist set [sort] = ? where [_id] = ?", updateParams);
                    position++;
                }

                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(mapCursor);
            ViewUtils.endTransactionSafely(db);
            handle.release();
        }

    }

    public void setSongAlbumPic(Music music, String albumPicture) {
        DatabaseHandle handle = dbHelper;

        try {
            handle.getDatabase().execSQL("update musictbl set [album_pic] = ? where [_id] = ?", new String[]{albumPicture, String.valueOf(music.id)});
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            handle.release();
        }
    }

    /**
     * Saves each playlist's sort as its stored sort, inside one transaction; playlist rows with
     * id 0 or less are skipped.
     */
    public void savePlaylistOrder(ArrayList playlists) {
        DatabaseHandle handle = dbHelper;

        // The playlist sort preference is switched to default, so the list is shown in the manual
        // order just saved.
        if (!"default".equals(MusicPreferences.getInstance2().getStringPref("playlist_sort", "default"))) {
            MusicPreferences.getInstance2().putStringPref("playlist_sort", "default");
        }
        if (MusicPreferences.getInstance2().getBooleanPref("playlist_sort_reverse", false)) {
            MusicPreferences.getInstance2().putBooleanPref("playlist_sort_reverse", false);
        }

        SQLiteDatabase further_db = null;
        try {
            further_db = handle.getDatabase();
            further_db.beginTransaction();
            int count = playlists.size();
            for (int i = 0; i < count; i++) {
                MusicSet category = (MusicSet) playlists.get(i);
                if (category.id > 0) {
                    further_db.execSQL("update playlist set [sort] = ? where [_id] = ?", new String[]{String.valueOf(category.sort), String.valueOf(category.id)});
                }
            }

            further_db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(further_db);
            handle.release();
        }
    }

    /**
     * Updates, inserts or deletes the picture row keyed by the category's id and current name; the
     * caller supplies db and any transaction.
     */
    public static void saveAlbumPicture(SQLiteDatabase db, MusicSet category, String newName, String newPicture) {
        // An empty new picture removes the row, so an old picture never stays behind after it is
        // cleared.
        if (ViewUtils.isEmptyString(newPicture)) {
            db.delete("album_picture", "s_id = ? and s_name = ?", new String[]{String.valueOf(category.id), category.name});
            return;
        }

        ContentValues values = new ContentValues();
        // Only changed fields are written; when neither name nor picture changed, values stays
        // empty and nothing is written.
        if (AppHelper.isTextDifferent(category.name, newName)) {
            values.put("s_name", newName);
        }
        if (AppHelper.isTextDifferent(category.albumNetPath, newPicture)) {
            values.put("s_pic", newPicture);
        }

        // When no row matched, a new one is inserted with s_id and the new name, so the first
        // picture for a category also gets saved.
        if (values.size() > 0 && db.update("album_picture", values, "s_id = ? and s_name = ?", new String[]{String.valueOf(category.id), category.name}) <= 0) {
            values.put("s_id", Integer.valueOf(category.id));
            values.put("s_name", newName);
            db.insert("album_picture", null, values);
        }

    }

    /**
     * True when any playlist row has exactly this name; errors count as not found.
     */
    public boolean playlistExists(String playlistName) {
        DatabaseHandle handle = dbHelper;

        boolean exists = false;
        Cursor cursor = null;
        try {
            cursor = handle.getDatabase().rawQuery("select count([_id]) from playlist where [name] = ?", new String[]{playlistName});
            if (cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0) {
                exists = true;
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return exists;
    }

    /**
     * Updates the preset row with presetId in the table picked by effectType; no row is inserted
     * if the id is missing.
     */
    public void saveEqualizerPreset(EqualizerPreset preset) {
        DatabaseHandle handle = dbHelper;

        try {
            int effectType = preset.level;
            SQLiteDatabase db = handle.getDatabase();

            ContentValues values = new ContentValues();

            // A null name leaves the stored name untouched.
            if (preset.getName() != null) {
                values.put("name", preset.getName());
            }

            values.put("b1", Integer.valueOf(preset.getBandLevel(0)));
            values.put("b2", Integer.valueOf(preset.getBandLevel(1)));
            values.put("b3", Integer.valueOf(preset.getBandLevel(2)));
            values.put("b4", Integer.valueOf(preset.getBandLevel(3)));
            values.put("b5", Integer.valueOf(preset.getBandLevel(4)));

            // The ten-band table has five more columns
            if (effectType == 1) {
                values.put("b6", Integer.valueOf(preset.getBandLevel(5)));
                values.put("b7", Integer.valueOf(preset.getBandLevel(6)));
                values.put("b8", Integer.valueOf(preset.getBandLevel(7)));
                values.put("b9", Integer.valueOf(preset.getBandLevel(8)));
                values.put("b10", Integer.valueOf(preset.getBandLevel(9)));
            }

            db.update(getEqualizerTable(effectType), values, "_id = ?", new String[]{String.valueOf(preset.type)});
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            handle.release();
        }
    }

    /**
     * Returns the stored picture for an album name using the album category id -5, or null when
     * there is none or the query fails.
     */
    public String getAlbumPictureByName(String albumName) {
        DatabaseHandle handle = dbHelper;

        String pic = null;
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{String.valueOf(-5), albumName};
            cursor = handle.getDatabase().rawQuery("select s_pic from album_picture where s_id = ? and s_name = ?", selectionArgs);
            if (cursor != null && cursor.moveToNext()) {
                pic = cursor.getString(0);
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
        return pic;
    }

    /**
     * Renames a playlist (positive id), album (-5), artist (-4) or genre (-8) together with its
     * picture row in one transaction. Other ids do nothing.
     */
    public void renameCategory(MusicSet oldCategory, String newPlaylistName) {
        DatabaseHandle handle = dbHelper;

        String[] updateArgs;
        String[] insertArgs;
        String sql2;
        String updateSql;
        if (oldCategory.id > 0) {
            updateArgs = new String[]{newPlaylistName, String.valueOf(oldCategory.id)};
            insertArgs = new String[]{newPlaylistName, String.valueOf(oldCategory.id)};
            updateSql = "update playlist set name = ? where _id = ?";
            // A playlist's picture rows are matched by s_id alone, so every picture row with that
            // id gets the new name.
            sql2 = "update album_picture set s_name = ? where s_id = ?";
        } else {
            if (oldCategory.id == -5) {
                updateSql = "update musictbl set album = ? where album = ?";
            } else if (oldCategory.id == -4) {
                updateSql = "update musictbl set artist = ? where artist = ?";
            } else if (oldCategory.id == -8) {
                updateSql = "update musictbl set genres = ? where genres = ?";
            } else {
                return;
            }
            updateArgs = new String[]{newPlaylistName, oldCategory.name};
            // For built-in sets the picture row is matched by both the set id and the old name,
            // since many albums, artists or genres share one s_id.
            insertArgs = new String[]{newPlaylistName, String.valueOf(oldCategory.id), oldCategory.name};
            sql2 = "update album_picture set s_name = ? where s_id = ? and s_name = ?";
        }

        SQLiteDatabase db = null;
        try {
            db = handle.getDatabase();
            db.beginTransaction();
            db.execSQL(updateSql, updateArgs);
            db.execSQL(sql2, insertArgs);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            handle.release();
        }
    }

    /**
     * Adds a folder path to hide_folder or removes it; the folder path is the category name.
     */
    public void setFolderHidden(MusicSet category, boolean hidden) {
        DatabaseHandle handle = dbHelper;

        // Hiding needs a folder-list set (-6) and unhiding a hidden-folder set (-14). Example:
        // hidden true and id -6 passes both tests and inserts; hidden false and id -14 deletes;
        // hidden false and id -6 fails the inner test and does nothing.
        if (!hidden || category.id == -6) {
            if (hidden || category.id == -14) {
                try {
                    SQLiteDatabase db = handle.getDatabase();
                    if (hidden) {
                        db.execSQL("INSERT OR IGNORE INTO hide_folder (folder_path) values (?)", new String[]{category.name});
                    } else {
                        db.execSQL("DELETE FROM hide_folder WHERE folder_path = ?", new String[]{category.name});
                    }
                } catch (Exception e) {
                    boolean inCompany = AppLog.inCompany;
                } finally {
                    handle.release();
                }
            }
        }
    }

    /**
     * Sets hide_time to now or back to 0 for each song; songs with a hide_time above 0 drop out of
     * normal lists and show up in set -18.
     */
    public void setHideTime(ArrayList songs, boolean hide) {
        DatabaseHandle handle = dbHelper;

        SQLiteDatabase db = null;
        // A single song is updated without a transaction; two or more run in one so they change
        // together.
        boolean isTransaction = songs.size() > 1;
        try {
            db = handle.getDatabase();
            if (isTransaction) {
                db.beginTransaction();
            }
            ContentValues values = new ContentValues();
            int len = songs.size();
            for (int i = 0; i < len; i++) {
                Music song = (Music) songs.get(i);
                values.clear();
                values.put("hide_time", Long.valueOf(hide ? System.currentTimeMillis() : 0L));
                db.update("musictbl", values, "_id = ?", new String[]{String.valueOf(song.id)});
            }
            if (isTransaction) {
                db.setTransactionSuccessful();
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            if (isTransaction) {
                ViewUtils.endTransactionSafely(db);
            }
            handle.release();
        }
    }

    /**
     * Sets the play count of each given song to 0 in one transaction.
     */
    public void resetPlayCount(List songs) {
        DatabaseHandle handle = dbHelper;

        SQLiteDatabase db = null;
        try {
            db = handle.getDatabase();
            db.beginTransaction();

            for (Object song1 : songs) {
                Music song = (Music) song1;
                db.execSQL("update musictbl set count = 0 where _id = " + song.id);
            }

            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            handle.release();
        }
    }

    /**
     * Saves the picture row for the category, updating it if one exists and inserting otherwise;
     * with addToSongs it also writes the picture onto every song of an album, artist or genre.
     */
    public void saveCategoryPicture(MusicSet category, String albumPicture, boolean addToSongs) {
        DatabaseHandle handle = dbHelper;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = handle.getDatabase();
            cursor = db.rawQuery("select count([_id]) from album_picture where [s_id] = ? and [s_name] = ?", new String[]{String.valueOf(category.id), category.name});
            // A count above 0 picks the update, otherwise the insert; both statements bind
            // picture, id and name in the same order.
            db.execSQL(cursor != null && cursor.moveToNext() && cursor.getInt(0) > 0 ? "update album_picture set [s_pic] = ? where [s_id] = ? and [s_name] = ?" : "insert into album_picture ([s_pic], [s_id], [s_name]) values (?, ?, ?)", new String[]{albumPicture, String.valueOf(category.id), category.name});

            if (addToSongs) {
                int id = category.id;
                String updateSql;
                if (id == -5) {
                    updateSql = "update musictbl set [album_pic] = ? where [album] = ?";
                } else if (id == -4) {
                    updateSql = "update musictbl set [album_pic] = ? where [artist] = ?";
                } else if (id == -8) {
                    updateSql = "update musictbl set [album_pic] = ? where [genres] = ?";
                } else {
                    // For other ids the picture row is already written and only the song update is
                    // skipped.
                    return;
                }

                db.execSQL(updateSql, new String[]{albumPicture, category.name});
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
    }

    /**
     * Loads a preset by id from the table for effectType, falling back to another row; returns
     * null when neither exists or a query fails.
     */
    public EqualizerPreset loadEqualizerPreset(int presetId, int effectType) {
        DatabaseHandle handle = dbHelper;

        EqualizerPreset preset = null;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = handle.getDatabase();
            cursor = db.rawQuery("select * from " + getEqualizerTable(effectType) + " where _id = " + presetId, null);
            if (cursor.moveToNext()) {
                preset = readEqualizerPreset(cursor, effectType);
            }
            cursor.close();
            // Fall back to preset 5 when the requested one is missing
            if (preset == null) {
                cursor = db.rawQuery("select * from " + getEqualizerTable(effectType) + " where _id = 5", null);
                if (cursor.moveToNext()) {
                    preset = readEqualizerPreset(cursor, effectType);
                }
                cursor.close();
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
        return preset;
    }

    /**
     * effectType 1 uses the ten-band table, every other value the five-band table.
     */
    public static String getEqualizerTable(int effectType) {
        if (1 == effectType) {
            return "effect_ten";
        }
        return "effect";
    }

    /**
     * Reads a preset from the current cursor row; bands 6 to 10 are read only for effectType 1,
     * matching the columns of that table.
     */
    public static EqualizerPreset readEqualizerPreset(Cursor cursor, int effectType) {
        EqualizerPreset preset = new EqualizerPreset();
        preset.type = cursor.getInt(cursor.getColumnIndex("_id"));
        preset.name = cursor.getString(cursor.getColumnIndex("name"));
        preset.level = effectType;
        // Any preset column value above 0 marks a built-in preset.
        preset.enabled = cursor.getInt(cursor.getColumnIndex("preset")) > 0;
        preset.setBandLevel(0, cursor.getInt(cursor.getColumnIndex("b1")));
        preset.setBandLevel(1, cursor.getInt(cursor.getColumnIndex("b2")));
        preset.setBandLevel(2, cursor.getInt(cursor.getColumnIndex("b3")));
        preset.setBandLevel(3, cursor.getInt(cursor.getColumnIndex("b4")));
        preset.setBandLevel(4, cursor.getInt(cursor.getColumnIndex("b5")));
        if (1 == effectType) {
            preset.setBandLevel(5, cursor.getInt(cursor.getColumnIndex("b6")));
            preset.setBandLevel(6, cursor.getInt(cursor.getColumnIndex("b7")));
            preset.setBandLevel(7, cursor.getInt(cursor.getColumnIndex("b8")));
            preset.setBandLevel(8, cursor.getInt(cursor.getColumnIndex("b9")));
            preset.setBandLevel(9, cursor.getInt(cursor.getColumnIndex("b10")));
        }
        return preset;
    }

    /**
     * Counts gift rows with this version in the gift database; a missing row or an error gives 0.
     */
    public int countGiftsByVersion(String version) {
        DatabaseHandle handle = dbHelper;

        Cursor cursor = null;

        try {
            cursor = handle.getDatabase().rawQuery("select count(_id) from gift where version = ?", new String[]{version});
            if (cursor == null || !cursor.moveToNext()) {
                return 0;
            }
            return cursor.getInt(0);
        } catch (Exception ignored) {
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
        return 0;
    }

    /**
     * Upserts each gift by package name in one transaction; errors are swallowed and roll the
     * whole batch back.
     */
    public void saveGifts(List services) {
        DatabaseHandle handle = dbHelper;

        SQLiteDatabase transaction;

        transaction = null;
        try {
            transaction = handle.getDatabase();
            transaction.beginTransaction();

            ContentValues cv = new ContentValues();
            for (Object service1 : services) {
                GiftEntity service = (GiftEntity) service1;
                // The values object is reused, so it is cleared for each gift; the package is
                // added only for the insert, since the update matches on it.
                cv.clear();
                cv.put("_index", Integer.valueOf(service.index));
                cv.put("title", service.title);
                cv.put("details", service.description);
                cv.put("icon", service.iconUrl);
                cv.put("poster", service.coverUrl);
                cv.put("url", service.linkUrl);
                cv.put("version", service.subtitle);
                cv.put("type", service.type);
                cv.put("target", service.target);
                cv.put("submitted", Integer.valueOf(service.submitted ? 1 : 0));
                cv.put("clicked", Integer.valueOf(service.clicked));
                cv.put("r_count", Integer.valueOf(service.rCount));
                cv.put("d_count", Integer.valueOf(service.dCount));
                cv.put("l_count", Integer.valueOf(service.lCount));
                cv.put("s_count", Integer.valueOf(service.sCount));
                cv.put("i_count", Integer.valueOf(service.iCount));
                cv.put("b_count", Integer.valueOf(service.bCount));
                // Insert the entry when no row for its package exists yet
                if (transaction.update("gift", cv, "package=?", new String[]{service.giftId}) <= 0) {
                    cv.put("package", service.giftId);
                    transaction.insert("gift", null, cv);
                }
            }

            transaction.setTransactionSuccessful();
        } catch (Exception ignored) {
        } finally {
            ViewUtils.endTransactionSafely(transaction);
            handle.release();
        }
    }

    /**
     * True when any song row or any category picture row still points to this picture path; the
     * second table is checked only when the first has no match.
     */
    public boolean hasAlbumPicture(String picture) {
        DatabaseHandle handle = dbHelper;

        Cursor cursor = null;
        boolean result = false;
        try {
            SQLiteDatabase db = handle.getDatabase();
            cursor = db.rawQuery("select _id from musictbl where [album_pic] = ? limit 1", new String[]{picture});
            if (cursor != null) {
                result = cursor.getCount() > 0;
                cursor.close();
            }
            if (!result) {
                cursor = db.rawQuery("select _id from album_picture where [s_pic] = ? limit 1", new String[]{picture});
                if (cursor != null) {
                    result = cursor.getCount() > 0;
                    cursor.close();
                }
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
        return result;
    }

    /**
     * Returns the _id of a visible song with exactly this data path, or -1 if none is found or the
     * query fails.
     */
    public int findSongIdByPath(String dataPath) {
        DatabaseHandle handle = dbHelper;
        int id = -1;
        Cursor cursor = null;
        try {
            cursor = handle.getDatabase().rawQuery("select [_id] from (select * from musictbl where hide_time = 0 and show = 1 and folder_path not in (select folder_path from hide_folder)) as music where data = ?", new String[]{dataPath});
            if (cursor.moveToNext()) {
                id = cursor.getInt(0);
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }
        return id;
    }

    /**
     * Counts visible songs whose folder_path starts with any of the given paths. A null or empty
     * list counts all visible songs; hidden folders are not filtered out here.
     */
    public int countSongsInFolders(List folderPaths) {
        DatabaseHandle handle = dbHelper;

        Cursor cursor = null;
        try {
            SQLiteDatabase db = handle.getDatabase();

            StringBuilder sb = new StringBuilder();
            sb.append("select count(_id) from musictbl where hide_time = 0 and show = ");
            sb.append(1);
            int len = 0;
            String[] selectionArgs = null;
            // Example: paths /a and /b, or /a/ and /b/ as the folder picker gives them, give
            // "and ((folder_path || '/') like ? or (folder_path || '/') like ?)" with parameters
            // /a/% and /b/%, so the folder's own songs (folder_path has no trailing slash) and
            // subfolders are counted.
            if (folderPaths != null && !folderPaths.isEmpty()) {
                selectionArgs = new String[folderPaths.size()];
                sb.append(" and (");
                for (int i = 0; i < folderPaths.size(); i++) {
                    sb.append("(folder_path || '/') like ?");
                    String folder = (String) folderPaths.get(i);
                    selectionArgs[i] = (folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder) + "/%";
                    if (i != folderPaths.size() - 1) {
                        sb.append(" or ");
                    }
                }
                sb.append(")");
            }

            cursor = db.rawQuery(sb.toString(), selectionArgs);
            if (cursor != null && cursor.moveToFirst()) {
                len = cursor.getInt(0);
            }
            return len;
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            handle.release();
        }

        return 0;
    }

    /**
     * Releases the shared handle; later calls still take it again through getDatabase.
     */
    public void close() {
        dbHelper.release();
    }

    /**
     * Prunes the music database in one transaction; the order of the three deletes matters.
     */
    public void cleanUpDatabase() {
        DatabaseHandle handle = dbHelper;
        SQLiteDatabase db = null;
        try {
            db = handle.getDatabase();
            db.beginTransaction();

            // Keeps only the newest map row for each song and playlist pair, removing duplicates
            // left by earlier inserts.
            db.execSQL("delete from music_playlist where [_id] not in (select max([_id]) from music_playlist group by [m_id], [p_id])");
            // Drop songs marked with show = 2 more than 30 days ago
            db.execSQL("delete from musictbl where show = 2 and state_time < " + (System.currentTimeMillis() - 2592000000L));
            // Runs after the song delete so map rows of the songs just removed are dropped too,
            // along with any other map row pointing to a missing song.
            db.execSQL("delete from music_playlist where [m_id] not in (select [_id] from musictbl)");

            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            handle.release();
        }
    }

    /**
     * Sets play_time to 0 for the given songs and records 0 in DurationCache for each; a null list
     * does nothing.
     */
    public void resetPlayTime(List songs) {
        if (songs == null) {
            return;
        }
        // The cache is updated before the database, so it changes even if the update below fails.
        Iterator iterator = songs.iterator();
        while (iterator.hasNext()) {
            Music song = (Music) iterator.next();
            if (song != null) {
                DurationCache.putDuration(song.id, 0L);
            }
        }

        DatabaseHandle handle = dbHelper;
        // The database is fetched outside the try, so a failure here skips the release in finally.
        SQLiteDatabase db = handle.getDatabase();
        try {
            db.beginTransaction();

            ContentValues values = new ContentValues();
            values.put("play_time", Integer.valueOf(0));
            iterator = songs.iterator();

            while (iterator.hasNext()) {
                Music song = (Music) iterator.next();
                // Null songs are skipped here as in the cache loop.
                if (song == null) {
                    continue;
                }
                String whereClause = "_id=" + song.id;
                db.update("musictbl", values, whereClause, null);
            }

            db.setTransactionSuccessful();
        } catch (SQLException e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            handle.release();
        }
    }
}
