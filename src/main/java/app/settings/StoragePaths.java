/*
 * Picks the folders the player writes to. Up to Android 9 it uses the public folders under the
 * storage root that older versions of the player used (MusicPaths); from Android 10 on, where apps
 * may no longer write there, it uses a folder of the same purpose inside the app's own external
 * files folder. Every folder is created when first asked for, and each path ends with a slash.
 * Saved clips are the exception from Android 11 on: they go through the media store, which takes
 * audio only in its standard folders, so they are saved in the public Ringtones folder.
 */
package app.settings;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;

import app.core2.ActivityTracker;

public final class StoragePaths {
    public static final int storageVersion = Build.VERSION.SDK_INT;
    // The root of the public folders of older versions.
    public static final String baseDir = Environment.getExternalStorageDirectory().getPath() + "/MusicPlayer/";

    private StoragePaths() {
    }

    public static String resolveDir(String legacyDir, String childName) {
        File dir = null;
        if (storageVersion >= 29) {
            Context context = ActivityTracker.getInstance().getApplication();
            File filesDir = context != null ? context.getExternalFilesDir(null) : null;
            if (filesDir != null) {
                dir = new File(filesDir, childName);
            }
        }
        if (dir == null) {
            dir = new File(legacyDir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = dir.getAbsolutePath();
        return path.endsWith("/") ? path : path + "/";
    }

    public static String lyricDir() {
        return resolveDir(MusicPaths.lyricsDir, "Lyrics");
    }

    // Where cut audio clips and ringtones are saved.
    public static String getOutputDirectory() {
        if (storageVersion >= 30) {
            return Environment.getExternalStorageDirectory().getPath() + "/" + Environment.DIRECTORY_RINGTONES + "/";
        }
        return resolveDir(baseDir + "ringtones/", "Ringtones");
    }
}
