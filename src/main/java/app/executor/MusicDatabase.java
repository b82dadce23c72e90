/*
 * The music database as the older screens see it: songs, playlists, albums, artists, folders,
 * lyrics, play counts and equalizer effects, in the com.prisario.music.entity types. It works on
 * the same SQLite data and the same shared handle as MusicStore, and leaves the work to MusicStore
 * wherever MusicStore already does it: song lists use MusicStore's song SQL, set lists its set SQL,
 * and playlist, folder, picture and cleanup changes call MusicStore directly. Rows are read into the
 * older Music here; its fields hold the musictbl columns as the media sync fills them (genres holds
 * data, path holds genres, dateAdded holds size, size holds album_id, lastPlayed holds date,
 * artistId holds date_modified, sourceType holds track, mediaType holds show, status the favorite
 * mark, folder and folderIndex the lyric file and its offset, genreId the play count).
 */
package app.executor;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import com.prisario.music.entity.Effect;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;

import app.core2.AppLog;
import app.core2.ViewUtils;
import app.music.data.MusicStore;
import app.support.CardViewState;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Gives the older screens one shared facade over the music SQLite data. Each public method either
 * converts the older entity types into the store's app.equalizer2 ones and forwards to MusicStore,
 * or runs its own SQL on the handle from getDatabase. Each method besides getDatabase that takes
 * the handle gives it back through close in a finally block. A failure in the SQL run here is
 * caught and dropped, so callers get an empty list, null, false or an unchanged row instead of an
 * exception. Batches run in one transaction, marked successful only after the last statement has
 * run.
 */
public final class MusicDatabase {
    /**
     * Volatile, so the double-checked creation in getInstance hands a fully built instance to
     * other threads.
     */
    private static volatile MusicDatabase instance;
    private final MusicStore store;

    private MusicDatabase(MusicStore store) {
        this.store = store;
    }

    /**
     * Builds the single instance on the first call. The first check runs without a lock and the
     * second under the class lock, so two threads racing here still build only one.
     */
    public static MusicDatabase getInstance() {
        if (instance == null) {
            synchronized (MusicDatabase.class) {
                if (instance == null) {
                    instance = new MusicDatabase(MusicStore.getInstance());
                }
            }
        }
        return instance;
    }

    // Takes the shared handle; every call is matched by close.
    public SQLiteDatabase getDatabase() {
        return store.dbHelper.getDatabase();
    }

    public void close() {
        store.close();
    }

    // ---- songs

    public ArrayList<Music> getMusics(MusicSet set) {
        return querySongs(toStoreSet(set), false);
    }

    /**
     * The store set carries only the id here. getMusics also passes the name, the description and
     * the other copied fields.
     */
    public ArrayList<Music> getMusicList(int setId) {
        return querySongs(new app.equalizer2.MusicSet(setId), false);
    }

    // A playlist's songs in the sort order chosen for it, not in their stored order.
    public ArrayList<Music> getPlaylistMusics(MusicSet set) {
        return querySongs(toStoreSet(set), true);
    }

    public int countMusics(int setId) {
        return store.countSongs(setId);
    }

    public int countMusicsInFolders(List folders) {
        return store.countSongsInFolders(folders);
    }

    public int getMusicIdByPath(String path) {
        return store.findSongIdByPath(path);
    }

    // Every stored song, hidden ones included, keyed by its file path.
    public Map<String, Music> getAllMusicMap() {
        // Rows are keyed by the value the older Music keeps in genres, the data column. Two rows
        // with the same value leave only the later one in the map.
        HashMap<String, Music> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("select * from musictbl", null);
            while (cursor != null && cursor.moveToNext()) {
                Music music = readMusic(cursor);
                map.put(music.getGenres(), music);
            }
        } catch (Exception e) {
            // A failed query ends the loop early, and the map is still returned with the rows read
            // before the failure.
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            close();
        }
        return map;
    }

    public void insertMusics(List<Music> musics) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            for (Music music : musics) {
                ContentValues values = toValues(music);
                values.put("_id", music.getId());
                // With CONFLICT_IGNORE, a row that clashes with a stored one, such as one with an
                // existing _id, is skipped and the stored row is kept. Inserting the same songs
                // twice changes nothing.
                db.insertWithOnConflict("musictbl", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            }
            // Reached only when every insert ran without an exception, so a failure part way
            // leaves the transaction unmarked.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            close();
        }
    }

    // Writes the song's tags to its row; the flags are those of MusicStore.updateSong.
    public void updateMusic(Music music, int flags) {
        try {
            ContentValues values = toValues(music);
            // The album picture is written only when hasFlag reports flag 2 in flags; otherwise
            // album_pic keeps its stored value. _id never changes, because toValues does not put
            // it.
            if (ViewUtils.hasFlag(flags, 2)) {
                values.put("album_pic", music.getAlbumArt());
            }
            getDatabase().update("musictbl", values, "_id = ?", new String[]{String.valueOf(music.getId())});
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            close();
        }
    }

    // Moves rows found again by the media sync to their new ids and values, keyed by the old id.
    public void updateMusicIds(SparseArray musics) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            for (int i = 0; i < musics.size(); i++) {
                int oldId = musics.keyAt(i);
                Music music = (Music) musics.valueAt(i);
                // Moves the row from oldId to the sync's id and refreshes its sync columns. A
                // stored date above 0 is kept, and the new one is taken only when the stored date
                // is 0 or less. With UPDATE OR IGNORE, a new id already used by another row leaves
                // this row unchanged.
                db.execSQL("UPDATE OR IGNORE musictbl SET _id = ?, album_id = ?, show = ?, state_time = ?, size = ?, date_modified = ?, date = CASE WHEN date > 0 THEN date ELSE ? END WHERE _id = ?",
                        new Object[]{music.getId(), music.getSize(), music.getMediaType(), music.getDateTaken(), music.getDateAdded(), music.getArtistId(), music.getLastPlayed(), oldId});
                // Playlist entries follow the song only when its id moved. For example, old id 12
                // and new id 40 turn every music_playlist row with m_id 12 into m_id 40.
                if (music.getId() != oldId) {
                    db.execSQL("UPDATE OR IGNORE music_playlist SET m_id = ? WHERE m_id = ?", new Object[]{music.getId(), oldId});
                }
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            close();
        }
    }

    public void cleanDeletedRecords() {
        store.cleanUpDatabase();
    }

    // Marks songs removed from the device (mediaType 2) or otherwise changed in visibility.
    public void hideMusics(List<Music> musics) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            // One timestamp is taken before the loop, so every song of the batch gets the same
            // state_time.
            long now = System.currentTimeMillis();
            for (Music music : musics) {
                db.execSQL("UPDATE musictbl SET show = ?, state_time = ? WHERE _id = ?", new Object[]{music.getMediaType(), now, music.getId()});
                // Removes the song from every playlist, the play queue included.
                db.execSQL("DELETE FROM music_playlist WHERE m_id = ?", new Object[]{music.getId()});
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            close();
        }
    }

    /**
     * Wraps the one song in a list so it takes the same path through MusicStore.setHideTime as a
     * batch.
     */
    public void hideMusic(Music music, boolean hide) {
        ArrayList<Music> list = new ArrayList<>();
        list.add(music);
        hideMusicList(list, hide);
    }

    public void hideMusicList(List musics, boolean hide) {
        store.setHideTime(toStoreSongs(musics), hide);
    }

    public void updatePlayTime(int musicId, long time, int duration) {
        // MusicStore takes the duration before the time, so the two arguments swap places here.
        store.updatePlayTime(musicId, duration, time);
    }

    public void increasePlayCount(int musicId) {
        // The increment happens inside the statement, with no read into Java first. An id with no
        // row changes nothing.
        execute("UPDATE musictbl SET count = count + 1 WHERE _id = ?", musicId);
    }

    public void resetPlayCount(List musics) {
        store.resetPlayCount(toStoreSongs(musics));
    }

    public void resetPlayTime(List musics) {
        store.resetPlayTime(toStoreSongs(musics));
    }

    public void updateMusicAlbumPic(Music music, String picture) {
        execute("UPDATE musictbl SET album_pic = ? WHERE _id = ?", picture, music.getId());
    }

    // ---- lyrics

    public String getLyric(int musicId) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("SELECT lrc FROM musictbl WHERE _id = ?", new String[]{String.valueOf(musicId)});
            // Null when the song has no row, when its lrc column is null, or when the query fails.
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            close();
        }
        return path;
    }

    public void updateLyric(int musicId, String lyricPath) {
        store.updateSongLyrics(musicId, lyricPath);
    }

    public void updateLyricOffset(int musicId, int offset) {
        execute("UPDATE musictbl SET lrc_offset = ? WHERE _id = ?", offset, musicId);
    }

    // ---- sets

    public ArrayList<MusicSet> getPlaylists(boolean includeFavorite) {
        return fromStoreSets(store.getPlaylists(includeFavorite));
    }

    // Albums (-5), artists (-4), folders (-6), genres (-8) or hidden folders (-14).
    public ArrayList<MusicSet> getMusicSetsByType(int type) {
        return fromStoreSets(store.getCategories(type, false));
    }

    // The recently played albums or artists, newest first, at most limit of them.
    public List<MusicSet> getAlbumSets(int type, int limit) {
        ArrayList<MusicSet> sets = fromStoreSets(store.getRecentCategories(type));
        // subList is a view of sets, so it is copied. For example, 12 recent albums with limit 8
        // give the first 8, and limit 12 or more returns sets itself. limit must not be negative,
        // since subList then throws.
        return sets.size() > limit ? new ArrayList<>(sets.subList(0, limit)) : sets;
    }

    // The albums of one artist, each with its song count, newest album id and stored picture.
    public ArrayList<MusicSet> getAlbumsByArtist(String artist) {
        ArrayList<MusicSet> albums = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Counts only visible songs (hide_time 0, show 1) of this artist outside hidden
            // folders and groups them by album. The left join on pictures stored for type -5 gives
            // null for an album with no stored picture. The order comes from
            // MusicStore.getAlbumOrderSql.
            cursor = getDatabase().rawQuery("select album, count(music._id), max(album_id), a.s_pic from (select * from musictbl where hide_time = 0 and show = 1 and artist = ? and folder_path not in (select folder_path from hide_folder)) as music left join album_picture a on music.album = a.s_name and a.s_id = -5 group by album " + MusicStore.getAlbumOrderSql(), new String[]{artist});
            while (cursor != null && cursor.moveToNext()) {
                // The artist goes in as the set's description and is also set as its artist.
                MusicSet album = new MusicSet(-5, cursor.getString(0), cursor.getInt(1), artist);
                album.setArtist(artist);
                album.setAlbumId(cursor.getLong(2));
                album.setAlbumNetPath(cursor.getString(3));
                albums.add(album);
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            close();
        }
        return albums;
    }

    // An album (-5) or artist (-4) by name, with its song count, album id and picture.
    public MusicSet getMusicSetInfo(int type, String name) {
        return fromStoreSet(store.loadCategoryDetail(type, name));
    }

    // Refreshes the counts and picture of set in place.
    public void fillMusicSetInfo(MusicSet set) {
        app.equalizer2.MusicSet storeSet = toStoreSet(set);
        // Only the song count, album id and picture are copied back. Anything else
        // loadCategoryStats fills stays on the temporary store set.
        store.loadCategoryStats(storeSet);
        set.setMusicCount(storeSet.musicCount);
        set.setAlbumId(storeSet.albumId);
        set.setAlbumNetPath(storeSet.albumNetPath);
    }

    public boolean hasPlaylistName(String name) {
        return store.playlistExists(name);
    }

    public MusicSet createPlaylist(String name) {
        return fromStoreSet(store.createPlaylist(name));
    }

    public void deletePlaylist(MusicSet set) {
        store.deletePlaylist(toStoreSet(set));
    }

    public void renameSet(MusicSet set, String name) {
        // renameCategory gets the set under its old name, with the new name passed separately.
        store.renameCategory(toStoreSet(set), name);
    }

    public void clearMusicSet(MusicSet set) {
        store.clearCategorySongs(toStoreSet(set));
    }

    public void saveSetSort(List<MusicSet> sets) {
        ArrayList<app.equalizer2.MusicSet> storeSets = new ArrayList<>();
        for (MusicSet set : sets) {
            storeSets.add(toStoreSet(set));
        }
        // The sets go over in list order, each carrying the sort value that toStoreSet copies.
        store.savePlaylistOrder(storeSets);
    }

    public void hideFolder(MusicSet set, boolean hide) {
        store.setFolderHidden(toStoreSet(set), hide);
    }

    public void hideMusicSet(MusicSet set) {
        hideFolder(set, true);
    }

    public boolean hasAlbumPicture(String picture) {
        return store.hasAlbumPicture(picture);
    }

    public String getAlbumPicture(int type, String name) {
        String picture = null;
        Cursor cursor = null;
        try {
            // The type goes in as s_id, the column getAlbumsByArtist joins on with -5 for albums.
            // The result is null when nothing is stored or the query fails.
            cursor = getDatabase().rawQuery("select s_pic from album_picture where s_name = ? and s_id = ?", new String[]{name, String.valueOf(type)});
            if (cursor != null && cursor.moveToFirst()) {
                picture = cursor.getString(0);
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            close();
        }
        return picture;
    }

    public void updateAlbumPicture(MusicSet set, String picture, boolean applyToSongs) {
        store.saveCategoryPicture(toStoreSet(set), picture, applyToSongs);
    }

    // ---- playlist contents

    public void addMusicToSet(int musicId, int playlistId) {
        ArrayList<Music> list = new ArrayList<>();
        // A Music built from the id alone is enough, since toStoreSongs carries only the id over.
        list.add(new Music(musicId));
        addMusicsToPlaylistId(list, playlistId);
    }

    public void removeMusicFromSet(int musicId, int playlistId) {
        ArrayList<Music> list = new ArrayList<>();
        list.add(new Music(musicId));
        removeMusicsFromPlaylist(list, playlistId);
    }

    public boolean addMusicsToPlaylist(List musics, MusicSet playlist) {
        return addMusicsToPlaylistId(musics, playlist.getId());
    }

    public boolean addMusicsToPlaylistId(List musics, int playlistId) {
        ArrayList<app.equalizer2.MusicSet> playlists = new ArrayList<>();
        // The playlist is passed as a store set that holds only its id.
        playlists.add(new app.equalizer2.MusicSet(playlistId));
        return store.addSongsToPlaylists(toStoreSongs(musics), playlists);
    }

    public boolean addMusicsToPlaylists(List musics, List<MusicSet> playlists) {
        ArrayList<app.equalizer2.MusicSet> storeSets = new ArrayList<>();
        for (MusicSet set : playlists) {
            storeSets.add(toStoreSet(set));
        }
        return store.addSongsToPlaylists(toStoreSongs(musics), storeSets);
    }

    public void removeMusicsFromPlaylist(List musics, int playlistId) {
        store.removeSongsFromPlaylist(playlistId, toStoreSongs(musics));
    }

    public void reorderPlaylist(List musics, int playlistId) {
        store.reorderPlaylist(playlistId, toStoreSongs(musics));
    }

    // Replaces the whole content of a playlist (-9 is the play queue) with musics, in their order.
    public void savePlaylistMusics(List<Music> musics, int playlistId) {
        SQLiteDatabase db = null;
        try {
            db = getDatabase();
            db.beginTransaction();
            // Deletes every row of the playlist before inserting. Both steps run in one
            // transaction, marked successful only after the last insert.
            db.delete("music_playlist", "p_id = ?", new String[]{String.valueOf(playlistId)});
            int sort = 0;
            for (Music music : musics) {
                ContentValues values = new ContentValues();
                values.put("m_id", music.getId());
                values.put("p_id", playlistId);
                // The pre-increment numbers the songs from 1, so songs A, B and C get sort 1, 2
                // and 3.
                values.put("sort", ++sort);
                db.insert("music_playlist", null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.endTransactionSafely(db);
            close();
        }
    }

    // Numbers a playlist's rows again in the order they were added; false when it has none.
    public boolean resetSort(int playlistId) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        boolean changed = false;
        try {
            db = getDatabase();
            db.beginTransaction();
            // Ordering by the row _id stands for the order of adding. For example, rows 7, 3 and 9
            // get sort 2, 1 and 3.
            cursor = db.rawQuery("SELECT _id FROM music_playlist WHERE p_id = ? ORDER BY _id", new String[]{String.valueOf(playlistId)});
            int sort = 0;
            while (cursor != null && cursor.moveToNext()) {
                db.execSQL("UPDATE music_playlist SET sort = ? WHERE _id = ?", new Object[]{++sort, cursor.getInt(0)});
                // Set on the first row updated, so an empty playlist, or a failure before the
                // first update, returns false.
                changed = true;
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            ViewUtils.endTransactionSafely(db);
            close();
        }
        return changed;
    }

    // ---- equalizer effects: level names the table (1 ten bands, else five), type the row id

    public List<Effect> getEffects(int level) {
        ArrayList<Effect> effects = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The table name comes from getEqualizerTable, so level picks five or ten bands. Rows
            // come by their sort value, then by id when sorts tie.
            cursor = getDatabase().rawQuery("select * from " + MusicStore.getEqualizerTable(level) + " order by sort, _id", null);
            while (cursor != null && cursor.moveToNext()) {
                effects.add(readEffect(cursor, level));
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            close();
        }
        return effects;
    }

    public Effect getEffect(int id, int level) {
        Effect effect = null;
        Cursor cursor = null;
        try {
            cursor = getDatabase().rawQuery("select * from " + MusicStore.getEqualizerTable(level) + " where _id = ?", new String[]{String.valueOf(id)});
            // Null when no effect has that id in the level's table or when the query fails.
            if (cursor != null && cursor.moveToFirst()) {
                effect = readEffect(cursor, level);
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            close();
        }
        return effect;
    }

    // Stores a new user effect and gives it the new row id.
    public void insertEffect(Effect effect) {
        try {
            ContentValues values = effectValues(effect);
            values.put("name", effect.getName());
            long id = getDatabase().insert(MusicStore.getEqualizerTable(effect.getLevel()), null, values);
            // insert gives -1 when the row could not be added, and the effect then keeps its old
            // type.
            if (id > 0) {
                effect.setType((int) id);
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            close();
        }
    }

    public void updateEffect(Effect effect) {
        try {
            ContentValues values = effectValues(effect);
            values.put("name", effect.getName());
            // The effect's type is matched as the row id, the same value insertEffect stored
            // there.
            getDatabase().update(MusicStore.getEqualizerTable(effect.getLevel()), values, "_id = ?", new String[]{String.valueOf(effect.getType())});
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            close();
        }
    }

    public void deleteEffect(Effect effect) {
        // Removes the row whose _id equals the effect's type, from the table of its level.
        execute("DELETE FROM " + MusicStore.getEqualizerTable(effect.getLevel()) + " WHERE _id = ?", effect.getType());
    }

    // Copies the effects saved with ten bands (ids above the 23 built-in ones) into the five-band
    // table, for a device that offers five bands only; effects whose name is there already are
    // left out.
    public void copyDefaultEffects() {
        // Only bands b1 to b5 of each ten-band effect are carried over, together with its name and
        // sort. The new rows get fresh ids in the five-band table.
        execute("insert into effect (name, b1, b2, b3, b4, b5, sort) select name, b1, b2, b3, b4, b5, sort from effect_ten where _id > 23 and name not in (select name from effect)");
    }

    // ---- helpers

    private ArrayList<Music> querySongs(app.equalizer2.MusicSet set, boolean sorted) {
        ArrayList<Music> musics = new ArrayList<>();
        Cursor cursor = null;
        try {
            // buildSongQuery gives the SQL in query and its bind arguments in args. sorted is
            // passed through to it unchanged.
            CardViewState query = MusicStore.buildSongQuery(set, sorted);
            cursor = getDatabase().rawQuery((String) query.query, (String[]) query.args);
            while (cursor != null && cursor.moveToNext()) {
                musics.add(readMusic(cursor));
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ViewUtils.closeCursor(cursor);
            close();
        }
        return musics;
    }

    /**
     * Runs one statement with args as bind values, drops any failure and gives the handle back.
     */
    private void execute(String sql, Object... args) {
        try {
            getDatabase().execSQL(sql, args);
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            close();
        }
    }

    private static Music readMusic(Cursor cursor) {
        // Every read goes through helpers that give 0 or null for an absent column. The same
        // reader therefore serves queries that lack the playlist columns p_id, m_sort and
        // m_random.
        Music music = new Music(getInt(cursor, "_id"));
        music.setTitle(getString(cursor, "title"));
        music.setGenres(getString(cursor, "data"));
        music.setDateAdded(getLong(cursor, "size"));
        music.setDuration(getInt(cursor, "duration"));
        music.setAlbum(getString(cursor, "album"));
        music.setSize(getLong(cursor, "album_id"));
        music.setArtist(getString(cursor, "artist"));
        music.setPath(getString(cursor, "genres"));
        music.setSourceType(getInt(cursor, "track"));
        music.setYear(getInt(cursor, "year"));
        music.setLastPlayed(getLong(cursor, "date"));
        music.setArtistId(getLong(cursor, "date_modified"));
        music.setModifiedTime(getLong(cursor, "play_time"));
        music.setMediaType(getInt(cursor, "show"));
        // Only the value 1 counts as a ringtone.
        music.isRingtone = getInt(cursor, "is_ringtone") == 1;
        music.setAlbumArt(getString(cursor, "album_pic"));
        music.setFolder(getString(cursor, "lrc"));
        music.setFolderIndex(getInt(cursor, "lrc_offset"));
        music.setGenreId(getInt(cursor, "count"));
        music.setRating(getInt(cursor, "rate"));
        music.setSampleRate(getInt(cursor, "sample_rate"));
        music.setChannels(getInt(cursor, "channels"));
        music.setDateTaken(getLong(cursor, "state_time"));
        // Any hide_time above 0 marks the song hidden, and 0 means shown.
        music.setHidden(getLong(cursor, "hide_time") > 0);
        int favoriteColumn = cursor.getColumnIndex("p_id");
        // The favorite mark is set only when the query selected a p_id column and its value for
        // this row is not null.
        music.setStatusActive(favoriteColumn != -1 && !cursor.isNull(favoriteColumn));
        music.setOrder(getInt(cursor, "m_sort"));
        music.setCoverId(getInt(cursor, "m_random"));
        return music;
    }

    private static ContentValues toValues(Music music) {
        ContentValues values = new ContentValues();
        String data = music.getGenres();
        values.put("title", music.getTitle());
        values.put("data", data);
        values.put("size", music.getDateAdded());
        values.put("duration", music.getDuration());
        values.put("album", music.getAlbum());
        values.put("album_id", music.getSize());
        values.put("artist", music.getArtist());
        values.put("genres", music.getPath());
        values.put("track", music.getSourceType());
        values.put("year", music.getYear());
        values.put("date", music.getLastPlayed());
        values.put("date_modified", music.getArtistId());
        values.put("show", music.getMediaType());
        values.put("is_ringtone", music.isRingtone ? 1 : 0);
        // folder_path and folder_name are put only when data is non-null and has a parent; for
        // data /sdcard/Music/a.mp3 they become /sdcard/Music and Music. Otherwise an update leaves
        // the stored folder columns as they are.
        if (data != null) {
            File folder = new File(data).getParentFile();
            if (folder != null) {
                values.put("folder_path", folder.getAbsolutePath());
                values.put("folder_name", folder.getName());
            }
        }
        return values;
    }

    private static Effect readEffect(Cursor cursor, int level) {
        Effect effect = new Effect();
        effect.setType(getInt(cursor, "_id"));
        effect.setName(getString(cursor, "name"));
        effect.setLevel(level);
        // enabled comes from the preset column and presetId from the sort column. effectValues
        // writes neither of them.
        effect.setEnabled(getInt(cursor, "preset") > 0);
        effect.setPresetId(getInt(cursor, "sort"));
        // Level 1 reads columns b1 to b10, and any other level reads b1 to b5.
        int bands = level == 1 ? 10 : 5;
        for (int i = 0; i < bands; i++) {
            effect.setBand(i, getInt(cursor, "b" + (i + 1)));
        }
        return effect;
    }

    private static ContentValues effectValues(Effect effect) {
        ContentValues values = new ContentValues();
        // Only the band columns are filled here, and the callers add name. Preset and sort are
        // left to the table on insert and stay untouched on update.
        int bands = effect.getLevel() == 1 ? 10 : 5;
        for (int i = 0; i < bands; i++) {
            values.put("b" + (i + 1), effect.getBand(i));
        }
        return values;
    }

    private static int getInt(Cursor cursor, String column) {
        // getColumnIndex gives -1 for a column the query did not select, which maps to 0 here.
        int index = cursor.getColumnIndex(column);
        return index == -1 ? 0 : cursor.getInt(index);
    }

    private static long getLong(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? 0L : cursor.getLong(index);
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index == -1 ? null : cursor.getString(index);
    }

    // MusicStore's write methods read only the song id.
    private static ArrayList<app.equalizer2.Music> toStoreSongs(List musics) {
        ArrayList<app.equalizer2.Music> songs = new ArrayList<>();
        // A null list gives an empty one. Each item must be a com.prisario.music.entity.Music, or
        // the cast throws.
        if (musics != null) {
            for (Object item : musics) {
                songs.add(new app.equalizer2.Music(((Music) item).getId()));
            }
        }
        return songs;
    }

    private static app.equalizer2.MusicSet toStoreSet(MusicSet set) {
        // Copies id, name, description, song count, album id, picture, sort and artist. The store
        // set's other fields are not set here.
        app.equalizer2.MusicSet storeSet = new app.equalizer2.MusicSet(set.getId(), set.getName(), set.getDescription());
        storeSet.musicCount = set.getMusicCount();
        storeSet.albumId = set.getAlbumId();
        storeSet.albumNetPath = set.getAlbumNetPath();
        storeSet.sort = set.getSort();
        storeSet.artist = set.getArtist();
        return storeSet;
    }

    private static MusicSet fromStoreSet(app.equalizer2.MusicSet storeSet) {
        // A null store set maps to null, so a lookup with no result gives null.
        if (storeSet == null) {
            return null;
        }
        // The store's description goes in as the fourth constructor argument, and albumCount,
        // date, genres and year travel too. The other store fields are dropped.
        MusicSet set = new MusicSet(storeSet.id, storeSet.name, storeSet.musicCount, storeSet.des);
        set.setAlbumId(storeSet.albumId);
        set.setAlbumNetPath(storeSet.albumNetPath);
        set.setSort(storeSet.sort);
        set.setAlbumCount(storeSet.albumCount);
        set.setArtist(storeSet.artist);
        set.setDate(storeSet.date);
        set.genres = storeSet.genres;
        set.year = storeSet.year;
        return set;
    }

    private static ArrayList<MusicSet> fromStoreSets(List storeSets) {
        ArrayList<MusicSet> sets = new ArrayList<>();
        for (Object storeSet : storeSets) {
            // Each element is cast to the store MusicSet, and a null element stays null in the
            // result.
            sets.add(fromStoreSet((app.equalizer2.MusicSet) storeSet));
        }
        return sets;
    }
}
