/*
 * Background job that repairs and fills in the music library. It can optionally check local files,
 * and it replaces unknown genre names with values from MediaStore. start submits run to a shared
 * executor. The state field (0 idle, 1 running, 2 another pass requested) is read and written only
 * through synchronized accessors, so a start during a run makes run loop once more instead of
 * launching a second worker. getAudioInfo is a separate helper: it reads stream format from
 * MediaExtractor and falls back to MediaMetadataRetriever for bitrate.
 */
package app.executor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.prisario.music.entity.Music;
import com.lb.library.AppActivityTracker;

import app.color.MediaSourceUtil;
import app.task.ThreadPools;
import app.util4.IoUtils;
import util.MusicUtil;
import util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import player.AudioController;

public class DatabaseSupplement implements Runnable {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built instance
     * to other threads.
     */
    private static volatile DatabaseSupplement instance;
    /**
     * Set by start only when the job is idle, and cleared by run after one file check.
     */
    private boolean checkData;
    // 0 = idle, 1 = running, 2 = running with another pass requested
    private int state;

    /**
     * One musictbl row. trackId is used both as the table _id and as the MediaStore audio id in
     * queryGenreName.
     */
    private static final class TrackGenre {
        String filePath;
        int trackId;
        String genreName;
    }

    private DatabaseSupplement() {
    }

    /**
     * Only entries with media type 1 are checked, and getGenres is taken as the file path. A
     * missing file switches the entry to media type 2. An existing file copies its lastModified
     * into lastPlayed when that is 0, and into artistId when that differs.
     */
    private void checkFileState() {
        if (Logger.DEBUG) {
            Log.e("DatabaseSupplement", "checkDataOfDatabase :");
        }
        List musicList = MusicDatabase.getInstance().getMusicList(-1);
        SparseArray sparseArray = new SparseArray();
        Iterator it = musicList.iterator();
        while (it.hasNext()) {
            Music music = (Music) it.next();
            if (music.getMediaType() == 1) {
                File file = new File(music.getGenres());
                if (!file.exists()) {
                    music.setMediaType(2);
                    // Keyed by id, so an entry changed by both checks is still written only once.
                    sparseArray.put(music.getId(), music);
                } else {
                    long lastModified = file.lastModified();
                    if (music.getLastPlayed() == 0) {
                        music.setLastPlayed(lastModified);
                        sparseArray.put(music.getId(), music);
                    }
                    if (music.getArtistId() != lastModified) {
                        music.setArtistId(lastModified);
                        sparseArray.put(music.getId(), music);
                    }
                }
            }
        }
        if (sparseArray.size() > 0) {
            MusicDatabase.getInstance().updateMusicIds(sparseArray);
        }
    }

    /**
     * Fills iArr slots 0–3 with bitrate, sample rate, channel count and bit depth. A key that is
     * absent, or a failure, leaves that slot at its prior value; getAudioInfo passes zeros.
     */
    private void extractAudioFormat(Music music, int[] iArr) {
        MediaExtractor mediaExtractor = null;
        try {
            mediaExtractor = new MediaExtractor();
            MediaSourceUtil.setExtractorSource(mediaExtractor, music);
            int trackCount = mediaExtractor.getTrackCount();
            MediaFormat mediaFormat = null;
            int i = 0;
            // Prefer the first audio track when the file has several tracks
            while (true) {
                if (i >= trackCount) {
                    break;
                }
                mediaFormat = mediaExtractor.getTrackFormat(i);
                // A single-track file keeps its only format without a mime check. With several
                // tracks and no audio mime, the last track's format is used. Example: tracks
                // video, audio, text picks index 1.
                if (trackCount <= 1) {
                    break;
                }
                String string = mediaFormat.getString("mime");
                if (string != null && string.startsWith("audio")) {
                    break;
                }
                i++;
            }
            if (mediaFormat != null) {
                if (mediaFormat.containsKey("bitrate")) {
                    iArr[0] = Math.max(0, mediaFormat.getInteger("bitrate"));
                }
                if (mediaFormat.containsKey("sample-rate")) {
                    iArr[1] = Math.max(0, mediaFormat.getInteger("sample-rate"));
                }
                if (mediaFormat.containsKey("channel-count")) {
                    iArr[2] = Math.max(0, mediaFormat.getInteger("channel-count"));
                }
                // Before API 24, or when pcm-encoding is absent, the bit depth is taken as 16.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || !mediaFormat.containsKey("pcm-encoding")) {
                    iArr[3] = 16;
                } else {
                    iArr[3] = toBitDepth(mediaFormat.getInteger("pcm-encoding"));
                }
            }
        } catch (Exception e) {
            // leave the values that could not be read untouched
        } finally {
            if (mediaExtractor != null) {
                try {
                    mediaExtractor.release();
                } catch (Exception exception) {
                    Logger.logException(getClass().getSimpleName(), exception);
                }
            }
        }
    }

    /**
     * Used only as a bitrate fallback. The retriever's string value is parsed with 0 as the
     * fallback, and a null result leaves iArr[0] unchanged.
     */
    private void readBitrate(Music music, int[] iArr) {
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            MediaSourceUtil.setRetrieverSource(mediaMetadataRetriever, music);
            String extractMetadata = mediaMetadataRetriever.extractMetadata(20);
            if (extractMetadata != null) {
                iArr[0] = MusicUtil.parseInt(extractMetadata, 0);
            }
        } catch (Exception e) {
            Logger.logException(getClass().getSimpleName(), e);
        } finally {
            if (mediaMetadataRetriever != null) {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception exception) {
                    Logger.logException(getClass().getSimpleName(), exception);
                }
            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while instance is still null.
     */
    public static DatabaseSupplement getInstance() {
        if (instance == null) {
            synchronized (DatabaseSupplement.class) {
                if (instance == null) {
                    instance = new DatabaseSupplement();
                }
            }
        }
        return instance;
    }

    // Maps a PCM encoding constant to its bits per sample
    private static int toBitDepth(int i) {
        // Encodings 4 and 22 both give 32 and 21 gives 24; any unlisted value gives -1, which
        // getAudioInfo passes on unchanged.
        switch (i) {
            case 2:
                return 16;
            case 3:
                return 8;
            case 4:
            case 22:
                return 32;
            case 21:
                return 24;
            default:
                return -1;
        }
    }

    /**
     * Reads only the first genre row returned for the track.
     */
    private String queryGenreName(ContentResolver contentResolver, int songId) {
        Uri contentUri = MediaStore.Audio.Genres.getContentUriForAudioId("external", songId);
        String string = null;
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(contentUri, new String[]{"name"}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                string = cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.logException(getClass().getSimpleName(), e);
        } finally {
            IoUtils.closeCursor(cursor);
        }
        // An empty result or the literal "null" becomes "unknown".
        return (TextUtils.isEmpty(string) || "null".equals(string)) ? "unknown" : string;
    }

    /**
     * Collects visible rows (show != 2) whose genre is exactly "Unknow" or "Unknown". The database
     * is closed in finally, so after an error the caller still gets a list, possibly partial.
     */
    private List queryUnknownGenres() {
        List arrayList = new ArrayList();
        Cursor cursor = null;
        try {
            cursor = MusicDatabase.getInstance().getDatabase().rawQuery("SELECT _id, data, genres FROM musictbl WHERE show != 2 and (genres IN (?,?))", new String[]{"Unknow", "Unknown"});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    TrackGenre trackGenre = new TrackGenre();
                    trackGenre.trackId = cursor.getInt(0);
                    trackGenre.filePath = cursor.getString(1);
                    trackGenre.genreName = cursor.getString(2);
                    arrayList.add(trackGenre);
                }
            }
        } catch (Exception e) {
            Logger.logException(getClass().getSimpleName(), e);
        } finally {
            IoUtils.closeCursor(cursor);
            MusicDatabase.getInstance().close();
        }
        return arrayList;
    }

    /**
     * Quietly does nothing when there is no application or content resolver. The queue is notified
     * only after at least one candidate row was found and updated.
     */
    private void supplementGenres() {
        Context application = AppActivityTracker.getInstance().getApplication();
        if (application != null) {
            ContentResolver contentResolver = application.getContentResolver();
            if (contentResolver != null) {
                List queryUnknownGenres = queryUnknownGenres();
                if (Logger.DEBUG) {
                    Log.e("DatabaseSupplement", "supplementDataToDatabase :" + queryUnknownGenres.size());
                }
                if (!queryUnknownGenres.isEmpty()) {
                    Iterator it = queryUnknownGenres.iterator();
                    while (it.hasNext()) {
                        TrackGenre trackGenre = (TrackGenre) it.next();
                        trackGenre.genreName = queryGenreName(contentResolver, trackGenre.trackId);
                    }
                    updateGenres(queryUnknownGenres);
                    AudioController.getInstance().notifyQueueChanged();
                }
            }
        }
    }

    /**
     * If running (1), this asks for one more pass by setting 2, and the passed flag is not stored,
     * so that pass skips the file check. If already 2, the call is ignored. If idle (0), it
     * records the flag and submits this job.
     */
    public synchronized void start(boolean z) {
        int state = getState();
        if (state != 1) {
            if (state == 2) {
                return;
            }
            this.checkData = z;
            setState(1);
            ThreadPools.getNetExecutor().execute(this);
            return;
        }
        setState(2);
    }

    // Returns bitrate, sample rate, channel count and bit depth
    public int[] getAudioInfo(Music music) {
        int[] iArr = new int[4];
        extractAudioFormat(music, iArr);
        // A zero bitrate, whether missing or negative and clamped, triggers the retriever fallback
        // for slot 0 only.
        if (iArr[0] == 0) {
            readBitrate(music, iArr);
        }
        return iArr;
    }

    public synchronized int getState() {
        return this.state;
    }

    public synchronized void setState(int newState) {
        this.state = newState;
    }

    /**
     * All updates share one transaction. An exception skips setTransactionSuccessful, so the
     * transaction is not marked successful. The database is closed afterwards.
     */
    public void updateGenres(List list) {
        SQLiteDatabase database = null;
        try {
            database = MusicDatabase.getInstance().getDatabase();
            database.beginTransaction();
            ContentValues contentValues = new ContentValues();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                TrackGenre trackGenre = (TrackGenre) it.next();
                contentValues.clear();
                contentValues.put("genres", trackGenre.genreName);
                database.update("musictbl", contentValues, "_id = " + trackGenre.trackId, null);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.logException(getClass().getSimpleName(), e);
        } finally {
            IoUtils.endTransactionSafely(database);
            MusicDatabase.getInstance().close();
        }
    }

    @Override
    public void run() {
        // Each pass resets the state to 1, which consumes any pending request. A start during
        // supplementGenres sets 2, so the loop runs again; if no start came, the state is still 1
        // and drops to 0.
        boolean again;
        do {
            setState(1);
            if (this.checkData) {
                checkFileState();
                this.checkData = false;
            }
            supplementGenres();
            synchronized (this) {
                if (getState() == 1) {
                    setState(0);
                }
                again = getState() == 2;
            }
        } while (again);
    }
}
