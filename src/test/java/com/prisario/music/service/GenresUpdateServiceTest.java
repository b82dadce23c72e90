package com.prisario.music.service;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.equalizer2.Music;
import app.music.data.MusicStore;

/** The genre update: songs stored with an unknown genre take the media store's genre name, or "unknown" when it has none. */
@RunWith(RobolectricTestRunner.class)
public class GenresUpdateServiceTest {

    /** The media store's genres of a song: song 1 is Jazz, the others have none. */
    public static class GenreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns a cursor with a single "name" column: one Jazz row for song 1's genres path, and
         * no rows for any other path.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"name"});
            if (uri.getPath().endsWith("/audio/media/1/genres")) cursor.addRow(new Object[]{"Jazz"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Reads the genres column straight from the songs table by _id, so the check does not depend
     * on the app's own loading code, and the database is released in every case.
     */
    private static String genreOf(int id) {
        Cursor cursor = MusicStore.getInstance().dbHelper.getDatabase()
                .rawQuery("SELECT genres FROM musictbl WHERE _id = ?", new String[]{String.valueOf(id)});
        try {
            cursor.moveToFirst();
            return cursor.getString(0);
        } finally {
            cursor.close();
            MusicStore.getInstance().dbHelper.release();
        }
    }

    @Test
    public void unknownGenresAreFilledFromTheMediaStore() {
        Robolectric.setupContentProvider(GenreProvider.class, "media");
        ArrayList<Music> songs = new ArrayList<>();
        // Both misspellings count as unknown, so songs 1 and 2 are rewritten, while song 3's
        // "Rock" must stay as it is.
        String[] genres = {"Unknown", "Unknow", "Rock"};
        for (int i = 1; i <= 3; i++) {
            Music m = new Music(i);
            m.title = "Song " + i;
            m.filePath = "/music/a/song" + i + ".mp3";
            m.genre = genres[i - 1];
            songs.add(m);
        }
        MusicStore.getInstance().insertSongs(songs);

        // onHandleIntent is called on the test thread, so the update has finished before the rows
        // are read.
        Robolectric.buildIntentService(GenresUpdateService.class, new Intent("GenresUpdate")).get()
                .onHandleIntent(new Intent("GenresUpdate"));

        assertEquals("Jazz", genreOf(1));
        // Song 2 is unknown but the provider gives it no genre, so it gets "unknown".
        assertEquals("unknown", genreOf(2));
        assertEquals("Rock", genreOf(3));
    }
}
