/*
 * Fixed hidden-file directory under the external storage root, computed once when the class loads.
 */
package app.playback;

import android.os.Environment;

import media.MediaItem;

public final class HideFileConfig {
    public static final String HIDE_FILE_DIR;
    public MediaItem currentItem;

    static {
        HIDE_FILE_DIR = Environment.getExternalStorageDirectory() + "/VideoPlayer/Hide_File/";
    }
}
