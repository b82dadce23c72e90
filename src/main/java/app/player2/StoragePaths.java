/*
 * Builds the lyrics and subtitle folder paths once, when the class loads, under the external
 * storage root; each path ends with a slash.
 */
package app.player2;

import android.os.Environment;

import util.KeyUtils;

public abstract class StoragePaths {
    public static final String lyricsDir;
    public static final String subtitleDir;

    static {
        String storagePath = Environment.getExternalStorageDirectory().getPath();
        lyricsDir = KeyUtils.join(storagePath, "/MusicPlayer/lyrics/");
        subtitleDir = KeyUtils.join(storagePath, "/MusicPlayer/subtitle/");
    }
}
