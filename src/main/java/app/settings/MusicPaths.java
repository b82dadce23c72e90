/*
 * Computes fixed folder paths under the external storage root once, when the class is first
 * loaded, by joining that root with a relative folder for lyrics, downloads, images, backups and
 * skins. The fields are static final, so a changed storage root is not picked up while the class
 * stays loaded.
 */
package app.settings;

import android.os.Environment;

import util.KeyUtils;

public abstract class MusicPaths {
    public static final String backupsDir;
    public static final String downloadsDir;
    public static final String imagesDir;
    public static final String lyricsDir;
    public static final String skinDir;
    public static final String widgetSkinDir;

    static {
        String basePath = Environment.getExternalStorageDirectory().getPath();
        lyricsDir = KeyUtils.join(basePath, "/MusicPlayer/lyrics/");
        downloadsDir = KeyUtils.join(basePath, "/MusicListColor/Downloads/");
        imagesDir = KeyUtils.join(basePath, "/MusicPlayer/images/");
        backupsDir = KeyUtils.join(basePath, "/MusicTabBlack/backups/");
        skinDir = KeyUtils.join(basePath, "/MusicListColor/skin/");
        widgetSkinDir = KeyUtils.join(basePath, "/MusicListColor/widget_skin/");
    }
}
