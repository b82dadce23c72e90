/*
 * Receives the rename task's result. When at least one file succeeded, it calls
 * LyricLoader.replaceLyricPath with the old and new paths and RenameRunnable as the follow-up.
 */
package app.dialog2;

import app.fileop.FileOperationTask;
import app.lyric.LyricLoader;

import java.io.File;
import java.util.List;

class RenameResultCallback extends FileOperationTask.TaskListener {
    final RenameClickListener clickListener;
    final File file;

    RenameResultCallback(RenameClickListener renameClickListener, File file) {
        this.clickListener = renameClickListener;
        this.file = file;
    }

    @Override
    public void onFinished(List list, int successNum) {
        // Zero successes end the chain with no toast and no update.
        if (successNum > 0) {
            LyricLoader.replaceLyricPath(this.clickListener.lyricFile.getPath(), this.file.getPath(), new RenameRunnable(this));
        }
    }
}
