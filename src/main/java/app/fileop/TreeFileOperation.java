/*
 * Deletes the file or tree at the task's path. The base flow tries a local delete first and then a
 * document-tree delete on removable storage. It has no scoped-storage fallback, so a batch of
 * these is handled by FileOperationTask's media request.
 */
package app.fileop;

import android.content.Context;

import app.storage.DocumentFileUtils;
import app.storage.LocalFileUtils;
import task.dialog.TaskSource;

public class TreeFileOperation extends BaseFileOperation {

    public TreeFileOperation(TaskSource taskData) {
        super(taskData);
    }

    @Override
    protected boolean tryRename(Context context, FileOperationTask worker) {
        return DocumentFileUtils.delete(context, getPath(), worker);
    }

    @Override
    protected boolean tryMove(Context context, FileOperationTask worker) {
        return LocalFileUtils.delete(getPath(), worker);
    }
}
