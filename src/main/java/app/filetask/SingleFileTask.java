/*
 * Renames one file on Android 12 and later: FileOpTask first asks the user to let the app write
 * the file through the media store, and runs the item (a move to the source's title, as FileTask
 * does) only when that request is refused.
 */
package app.filetask;

import android.content.Context;

import app.media.sources.NamedImageSource;

public class SingleFileTask extends FileItem {

    public SingleFileTask(NamedImageSource data) {
        super(data);
    }

    @Override
    public int execute(Context context, boolean canAsk, FileOpTask task) {
        return FileTask.moveFile((NamedImageSource) data, task);
    }
}
