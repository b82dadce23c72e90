/*
 * Runs a background maintenance pass over the song library as one shared Runnable. Each pass may
 * first re-check stored songs against their files on disk and hand changed rows to MusicStore. It
 * then replaces placeholder genre values in musictbl with names looked up in the system
 * MediaStore, and saves the player queue. The int state, read and written through synchronized
 * accessors, is 1 while a pass runs and 0 when idle. A 2 written during a pass makes run() loop
 * for another pass. readAudioInfo is a separate static helper that probes the format of one song.
 */
package app.music.data;

import app.task.PlayerQueueManager;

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
import android.util.SparseArray;

import java.io.File;
import java.util.ArrayList;

import app.equalizer2.Music;

import app.core2.ActivityTracker;
import app.core2.ViewUtils;
import app.settings.AppHelper;

public final class MediaScanTask implements Runnable
{
    /**
     * Created lazily by getInstance with double-checked locking; volatile so other threads never
     * see a half-built object.
     */
    public static volatile MediaScanTask instance;
    public int state;
    /**
     * Read and cleared by run() without locking; when true, the next pass re-validates every song
     * before the genre step.
     */
    public volatile boolean rescanPending;

    /**
     * One musictbl row whose genre is a placeholder: its id, which is also its MediaStore audio
     * id, and the genre name.
     */
    private static final class GenreEntry
    {
        int id;
        String name;
    }

    public static MediaScanTask getInstance()
    {
        if (instance == null)
        {
            synchronized (MediaScanTask.class)
            {
                if (instance == null)
                {
                    instance = new MediaScanTask();
                }
            }
        }

        return instance;
    }

    public final synchronized int getState()
    {
        return this.state;
    }

    public final synchronized void setState(int i)
    {
        this.state = i;
    }

    /**
     * Returns {bitrate, sample rate, channel count, bits per sample}, each 0 when unknown; any
     * extractor or retriever failure is swallowed and leaves those zeros in place.
     */
    public static int[] readAudioInfo(Music data)
    {
        int[] res = new int[4];
        MediaExtractor extractor = null;
        MediaFormat audio = null;
        try
        {
            extractor = new MediaExtractor();
            AppHelper.setExtractorSource(extractor, data);
            int trackCount = extractor.getTrackCount();
            // With several tracks, the first whose mime starts with "audio" wins; if none does,
            // audio keeps the last track's format. A single track is taken as is, with no mime
            // check.
            for (int i = 0; i < trackCount; i++)
            {
                audio = extractor.getTrackFormat(i);
                if (trackCount <= 1)
                {
                    break;
                }
                String mime = audio.getString("mime");
                if (mime != null && mime.startsWith("audio"))
                {
                    break;
                }
            }

            if (audio != null)
            {
                if (audio.containsKey("bitrate"))
                {
                    // Negative values from the format are clamped to 0, so callers only see 0 or a
                    // positive number.
                    res[0] = Math.max(0, audio.getInteger("bitrate"));
                }

                if (audio.containsKey("sample-rate"))
                {
                    res[1] = Math.max(0, audio.getInteger("sample-rate"));
                }

                if (audio.containsKey("channel-count"))
                {
                    res[2] = Math.max(0, audio.getInteger("channel-count"));
                }

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && audio.containsKey("pcm-encoding"))
                {
                    int encoding = audio.getInteger("pcm-encoding");
                    // Maps the encoding codes 2, 3, 4, 21 and 22 to 16, 8, 32, 24 and 32 bits; any
                    // other code yields -1.
                    res[3] = encoding != 2 ? (encoding != 3 ? (encoding != 4 ? (encoding != 21 ? (encoding != 22 ? -1 : 32) : 24) : 32) : 8) : 16;
                }
                else
                {
                    // Reached below API level 24 or when the key is missing; a null format skips
                    // this block and leaves res[3] at 0.
                    res[3] = 16;
                }
            }
        }
        catch (Exception e)
        {
        }
        finally
        {
            // Released in finally so the extractor is freed even when setting the source or
            // reading a track throws.
            if (extractor != null)
            {
                try
                {
                    extractor.release();
                }
                catch (Exception e)
                {
                }
            }
        }

        // Falls back to MediaMetadataRetriever only when the extractor gave no bitrate, for
        // example when the key was absent or opening the source failed.
        if (res[0] == 0)
        {
            MediaMetadataRetriever metadataRetriever = null;
            try
            {
                metadataRetriever = new MediaMetadataRetriever();
                AppHelper.setRetrieverSource(metadataRetriever, data);
                String str = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                if (str != null)
                {
                    // A non-numeric string gives 0 through parseIntOr, so the result keeps the
                    // same "0 means unknown" form.
                    res[0] = ViewUtils.parseIntOr(0, str);
                }
            }
            catch (Exception e)
            {
            }
            finally
            {
                if (metadataRetriever != null)
                {
                    try
                    {
                        metadataRetriever.release();
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }

        return res;
    }

    @Override
    public final void run()
    {
        // One iteration is one pass; the loop repeats while the state reads 2 at the end of a
        // pass.
        do
        {
            synchronized (this)
            {
                this.setState(1);
            }

            // Only songs with show (mediaType) 1 are checked; changed ones go into a SparseArray
            // keyed by id, so a song whose fields change twice is still sent once.
            if (this.rescanPending)
            {
                // Cleared before the check so a request made during it survives for a later pass.
                this.rescanPending = false;
                ArrayList<Music> songs = MusicStore.getInstance().getCategorySongs(-1);
                SparseArray<Music> array = new SparseArray<>();
                for (Music music : songs)
                {
                    if (music.mediaType == 1)
                    {
                        File file = new File(music.filePath);
                        if (!file.exists())
                        {
                            // A missing file only marks the song with show 2; its other fields
                            // stay as they were.
                            music.mediaType = 2;
                            array.put(music.id, music);
                        }
                        else
                        {
                            // The file's modification time is kept in music.modifyDate and compared
                            // on each rescan; a stored 1000 against a current 2000 rewrites it to
                            // 2000 and queues the song. A song without an add date gets it too.
                            long modTime = file.lastModified();
                            if (music.dateAdded == 0)
                            {
                                music.dateAdded = modTime;
                                array.put(music.id, music);
                            }
                            if (music.modifyDate != modTime)
                            {
                                music.modifyDate = modTime;
                                array.put(music.id, music);
                            }
                        }
                    }
                }
                // updateSongIds runs only when at least one song changed, so an unchanged library
                // causes no write.
                if (array.size() > 0)
                {
                    MusicStore.getInstance().updateSongIds(array);
                }
            }

            // Without an application context or resolver the genre step is skipped, but the state
            // is still reset below.
            Context context = ActivityTracker.getInstance().getApplication();
            if (context != null)
            {
                ContentResolver resolver = context.getContentResolver();
                if (resolver != null)
                {
                    ArrayList<GenreEntry> fixList = new ArrayList<>();
                    Cursor cursor = null;
                    try
                    {
                        // Picks rows not marked show = 2 whose genre is the placeholder "Unknow"
                        // or "Unknown". The replacement written below is lower-case "unknown",
                        // which matches neither, so a fixed row is not picked again on the next
                        // pass.
                        cursor = MusicStore.getInstance().dbHelper.getDatabase()
                                .rawQuery("SELECT _id, data, genres FROM musictbl WHERE show != 2 and (genres IN (?,?))",
                                        new String[]{"Unknow", "Unknown"});
                        if (cursor != null)
                        {
                            while (cursor.moveToNext())
                            {
                                GenreEntry entry = new GenreEntry();
                                entry.id = cursor.getInt(0);
                                cursor.getString(1);
                                entry.name = cursor.getString(2);
                                fixList.add(entry);
                            }
                        }
                    } catch (Exception ignored)
                    {
                    } finally
                    {
                        // The cursor is closed before MusicStore.close(); a failure mid-read
                        // leaves fixList with only the rows read so far.
                        ViewUtils.closeCursor(cursor);
                        MusicStore.getInstance().close();
                    }

                    if (!fixList.isEmpty())
                    {
                        for (GenreEntry y : fixList)
                        {
                            String candidate = null;
                            // The musictbl _id is used directly as the MediaStore audio id when
                            // building the genre URI, so the lookup depends on the two ids
                            // matching.
                            Uri uri = MediaStore.Audio.Genres.getContentUriForAudioId("external", y.id);
                            Cursor cursor1 = null;
                            try
                            {
                                cursor1 = resolver.query(uri, new String[]{MediaStore.Audio.Genres.NAME}, null, null, null);
                                if (cursor1 != null && cursor1.moveToFirst())
                                {
                                    candidate = cursor1.getString(0);
                                }
                            } catch (Exception e)
                            {
                            } finally
                            {
                                ViewUtils.closeCursor(cursor1);
                            }
                            // An empty result, a failed query and the literal string "null" all
                            // fall back to "unknown".
                            if (TextUtils.isEmpty(candidate) || "null".equals(candidate))
                            {
                                candidate = "unknown";
                            }
                            y.name = candidate;
                        }
                        SQLiteDatabase writableDatabase = null;
                        try
                        {
                            writableDatabase = MusicStore.getInstance().dbHelper.getDatabase();
                            // All updates share one transaction; if any throws,
                            // setTransactionSuccessful is skipped, so the transaction is not
                            // marked for commit when endTransactionSafely ends it.
                            writableDatabase.beginTransaction();
                            ContentValues contentValues = new ContentValues();

                            for (GenreEntry x : fixList)
                            {
                                // One ContentValues is reused and cleared per row, so a genre from
                                // the previous row never carries into the next update.
                                contentValues.clear();
                                contentValues.put("genres", x.name);
                                writableDatabase.update("musictbl", contentValues, "_id = " + x.id, null);
                            }
                            writableDatabase.setTransactionSuccessful();
                        } catch (Exception e)
                        {
                        } finally
                        {
                            ViewUtils.endTransactionSafely(writableDatabase);
                            MusicStore.getInstance().close();
                        }

                        // Saved only when at least one genre was rewritten.
                        PlayerQueueManager.getInstance().saveQueue();
                    }
                }
            }

            // Resets to idle only if the state is still 1; a 2 set during the pass survives and
            // triggers the next iteration, which sets it back to 1.
            synchronized (this)
            {
                if (getState() == 1)
                {
                    setState(0);
                }
            }
        } while (getState() == 2);
    }
}
