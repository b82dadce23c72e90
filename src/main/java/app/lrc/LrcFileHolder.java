/*
 * Supplies a lyric file to a file operation (FileOpTask) as an image-uri source: its name is the
 * file's path; a lyric file has no MediaStore row, so it has no uri. The second value is kept as
 * given (callers pass an empty string).
 */
package app.lrc;

import android.net.Uri;

import app.equalizer2.LrcFileInfo;
import app.media.sources.ImageUriSource;

public final class LrcFileHolder implements ImageUriSource {
    public final LrcFileInfo info;
    public final String extra;

    public LrcFileHolder(LrcFileInfo info, String extra) {
        this.info = info;
        this.extra = extra;
    }

    @Override
    public String getName() {
        return info.path;
    }

    @Override
    public Uri getUri(int width) {
        return null;
    }
}
