/*
 * Moves one file to a new path: the source's name is the file's path and its title the path it
 * moves to. Mode 0 hides a video (the new path is its encoded name in the hidden folder, whose
 * folders are made first), mode 1 renames a file in its folder.
 */
package app.filetask;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

import app.media.sources.NamedImageSource;

public class FileTask extends FileItem {
    public final int mode;

    public FileTask(NamedImageSource data, int mode) {
        super(data);
        this.mode = mode;
    }

    @Override
    public int execute(Context context, boolean canAsk, FileOpTask task) {
        return moveFile((NamedImageSource) data, task);
    }

    static int moveFile(NamedImageSource source, FileOpTask task) {
        String from = source.getName();
        String to = source.getTitle();
        if (TextUtils.isEmpty(from) || TextUtils.isEmpty(to)) {
            return 1;
        }
        File file = new File(from);
        if (!file.exists() || FileOpTask.isCancelled(task)) {
            return 1;
        }
        File target = new File(to);
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // a name taken since it was picked (e.g. by an earlier file of the same batch) is left alone
        return !target.exists() && file.renameTo(target) && target.exists() ? 0 : 1;
    }
}
