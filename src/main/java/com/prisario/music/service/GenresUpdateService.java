/*
 * Runs on the IntentService worker thread and, for a "GenresUpdate" intent, repairs tracks in
 * musictbl whose genres column holds "Unknow" or "Unknown". It works in three phases that share
 * one SparseArray keyed by track id: read the ids, look up each id's genre name in the MediaStore,
 * then write all names back in a single transaction. The database is closed after the read and
 * again after the write. Finally the AudioController is told the queue changed.
 */
package com.prisario.music.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.SparseArray;

import app.executor.MusicDatabase;
import player.AudioController;
import app.util4.IoUtils;

public class GenresUpdateService extends IntentService {

    public static final int DEFAULT_GENRE_ID = 0;

    public GenresUpdateService() {
        super("GenresUpdateServiceThread");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and any other action are ignored.
        if (intent != null && "GenresUpdate".equals(intent.getAction())) {
            Cursor cursor=null;
            String updateSql="";
            SparseArray<String> sSparseArray= new SparseArray<>();
            // Collect the ids of tracks stored without a known genre
            try {
                cursor = MusicDatabase.getInstance().getDatabase().rawQuery("SELECT _id FROM musictbl WHERE genres IN (?,?)",
                    new String[]{"Unknow", "Unknown"});
                if (cursor != null ) {
                    while (cursor.moveToNext()) {
                        // Values start as null and are filled in by the lookup loop, and a
                        // repeated id collapses into one key.
                        sSparseArray.put(cursor.getInt(0), null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.closeCursor(cursor);
                MusicDatabase.getInstance().close();
            }
            // Returning here skips both the write phase and the queue notification.
            if (sSparseArray.size() == 0) {
                return;
            }
            // Look up each track's genre name in the MediaStore
            ContentResolver contentResolver = getContentResolver();
            Uri genresUri;
            for (int i = 0; i < sSparseArray.size(); i++) {
                // The musictbl _id is passed directly as the MediaStore audio id on the external
                // volume.
                genresUri = MediaStore.Audio.Genres.getContentUriForAudioId("external", sSparseArray.keyAt(i));
                String str = null;
                Cursor genreCursor = null;
                try {
                    genreCursor = contentResolver.query(genresUri, new String[]{"name"}, null, null, null);
                    // When a track has several genres, only the first row's name is kept.
                    if (genreCursor != null && genreCursor.moveToFirst() && genreCursor.getCount() > 0) {
                        str = genreCursor.getString(0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    IoUtils.closeCursor(genreCursor);
                }
                String strGenres = "unknown";
                // An empty or null result, or the literal text "null", leaves the fallback
                // "unknown".
                if (!(TextUtils.isEmpty(str) || "null".equals(str))) {
                    strGenres = str;
                }
                // Index i still matches keyAt(i), because this loop adds no keys.
                sSparseArray.setValueAt(i, strGenres);
            }

            SQLiteDatabase sQLiteDatabase=null;
            try {
                sQLiteDatabase = MusicDatabase.getInstance().getDatabase();
                sQLiteDatabase.beginTransaction();
                for (int i2 = 0; i2 < sSparseArray.size(); i2++) {
                    updateSql = "UPDATE musictbl SET genres = ? WHERE _id = ?";
                    sQLiteDatabase.execSQL(
                        updateSql,
                        new String[]{sSparseArray.valueAt(i2), String.valueOf(sSparseArray.keyAt(i2))});
                }
                // If any execSQL throws, this line is skipped, so the transaction is never marked
                // successful and its updates are not committed.
                sQLiteDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                IoUtils.endTransactionSafely(sQLiteDatabase);
                MusicDatabase.getInstance().close();
            }
            // Runs even when the update failed, because exceptions are only printed.
            AudioController.getInstance().notifyQueueChanged();
            return;
        }
    }
}
