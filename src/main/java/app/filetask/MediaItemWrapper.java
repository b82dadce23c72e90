/*
 * Deletes one file (a video, a song or a lyric file, given as its source, whose name is the
 * path): a folder loses the files in it. On Android 11 and later without full storage access
 * FileOpTask has the system delete these files instead, and does not run the item.
 */
package app.filetask;

import android.content.Context;
import android.text.TextUtils;

import app.media.sources.ImageUriSource;
import app.support.AppHelper;

public class MediaItemWrapper extends FileItem {

    public MediaItemWrapper(ImageUriSource data) {
        super(data);
    }

    @Override
    public int execute(Context context, boolean canAsk, FileOpTask task) {
        String path = data.getName();
        if (TextUtils.isEmpty(path)) {
            return 1;
        }
        return AppHelper.deletePath(path, task) ? 0 : 1;
    }
}
