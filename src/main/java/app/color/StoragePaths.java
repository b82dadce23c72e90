/*
 * Fixed directory paths on the primary external storage for lyrics, downloads, images, backups and
 * skins, computed once when the class loads.
 */
package app.color;

import android.os.Environment;

public abstract class StoragePaths {

    /**
     * Read once at class load; every path below is appended to it and ends with a slash.
     */
    public static final String ROOT = Environment.getExternalStorageDirectory().getPath();
    /**
     * stores lyrics files.
     */
    public static final String LYRICS_DIR = ROOT + "/MusicPlayer/lyrics/";
    /**
     * stores downloaded files.
     */
    public static final String DOWNLOAD_DIR = ROOT + "/MusicListColor/Downloads/";
    /**
     * stores image files.
     */
    public static final String IMAGE_DIR = ROOT + "/MusicPlayer/images/";
    /**
     * stores backup files.
     */
    public static final String BACKUP_DIR = ROOT + "/MusicTabBlack/backups/";
    /**
     * Skin folders for the app and for its widgets, both under the same parent directory as the
     * downloads.
     */
    public static final String SKIN_DIR = ROOT + "/MusicListColor/skin/";
    public static final String WIDGET_SKIN_DIR = ROOT + "/MusicListColor/widget_skin/";
}
