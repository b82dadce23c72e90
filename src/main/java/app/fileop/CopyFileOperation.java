/*
 * Copies the file named by the task to the path in its summary. The local copy is tried first. A
 * document-tree copy is used when the source or the target lies on the SD card. Under scoped
 * storage, the MediaStore entry is rewritten instead.
 */
package app.fileop;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.storage.DocumentFileUtils;
import app.storage.LocalFileUtils;
import app.storage.MediaStoreUtils;
import app.util4.FileUtil;
import media.MediaStoreHelper;
import task.dialog.TaskInfo;

import java.io.File;

public class CopyFileOperation extends BaseFileOperation {

    public CopyFileOperation(TaskInfo taskData) {
        super(taskData);
    }

    @Override
    protected boolean tryRename(Context context, FileOperationTask worker) {
        // Goes through the document tree, so it can write to removable storage. A non-empty
        // returned string counts as success.
        File source = new File(((TaskInfo) data).getName());
        File destination = new File(((TaskInfo) data).getSummary());
        if (source.exists()) {
            if (FileOperationTask.checkCancelled(worker)) {
                return false;
            }
            // The final true argument is passed the same way as in tryMove.
            return !TextUtils.isEmpty(DocumentFileUtils.copyFile(context, source, destination, true, worker));
        }
        return false;
    }

    @Override
    protected boolean tryMove(Context context, FileOperationTask worker) {
        File source = new File(((TaskInfo) data).getName());
        File destination = new File(((TaskInfo) data).getSummary());
        // Prepares the destination path first, because the copy below only runs when the
        // destination already exists.
        FileUtil.ensureFile(((TaskInfo) data).getSummary(), false);
        if (source.exists() && destination.exists()) {
            if (FileOperationTask.checkCancelled(worker)) {
                return false;
            }
            return !TextUtils.isEmpty(LocalFileUtils.copyFile(context, source, destination, true, worker));
        }
        return false;
    }

    @Override
    protected boolean isFallbackAllowed(Context context, FileOperationTask worker) {
        // Slot 3 of the task's URIs is the media URI that the copy path uses. If it is missing,
        // the URI is looked up from the source path.
        Uri mediaUri = ((TaskInfo) data).getTaskUri(3);
        if (mediaUri == null) {
            mediaUri = MediaStoreHelper.findMediaUri(context, ((TaskInfo) data).getName());
        }
        if (mediaUri == null) {
            Log.e("FileOperation", "Can't find Media Uri for file:" + ((TaskInfo) data).getName());
            // With no MediaStore entry, this falls back to a plain filesystem rename to the
            // summary path.
            return new File(((TaskInfo) data).getName()).renameTo(new File(((TaskInfo) data).getSummary()));
        }
        return MediaStoreUtils.updateNameAndPath(context, mediaUri, ((TaskInfo) data).getSummary());
    }

    @Override
    protected boolean matchesPrefix(String prefix) {
        // Either end on the SD card is enough. For example, an internal source copied to a path
        // under the SD root still matches, so the document-tree route is used.
        return ((TaskInfo) data).getName().startsWith(prefix) || ((TaskInfo) data).getSummary().startsWith(prefix);
    }
}
