/*
 * The folders for lyrics, ringtones, pictures and skins and for the download cache, as
 * StoragePaths resolves them for this Android version.
 */
package app.color;

import android.content.Context;

import java.io.File;

import app.core2.ActivityTracker;
import app.settings.MusicPaths;
import app.settings.StoragePaths;

public final class AppDirectories {
    private AppDirectories() {
    }

    public static String getDirectory(String legacyDir, String childName) {
        return StoragePaths.resolveDir(legacyDir, childName);
    }

    public static String getChildPath(String parent, String child) {
        return (parent.endsWith("/") ? parent : parent + "/") + child + "/";
    }

    public static String getExternalFilesPath() {
        return StoragePaths.lyricDir();
    }

    public static String getRingtoneDirectory() {
        return StoragePaths.getOutputDirectory();
    }

    public static String getImageDirectory() {
        return StoragePaths.resolveDir(MusicPaths.imagesDir, "Images");
    }

    // Pictures chosen for player skins.
    public static String getPrimaryDirectory() {
        return StoragePaths.resolveDir(MusicPaths.skinDir, "Skins");
    }

    // Pictures chosen for widget skins.
    public static String getSecondaryDirectory() {
        return StoragePaths.resolveDir(MusicPaths.widgetSkinDir, "Widget_Skins");
    }

    public static String getCachePath() {
        Context context = ActivityTracker.getInstance().getApplication();
        File dir = new File(context.getCacheDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + "/";
    }
}
