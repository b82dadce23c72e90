/*
 * Moves or renames a file to the path in its task summary. The first attempt is a plain
 * File.renameTo, and success is confirmed by checking that the target exists. On removable
 * storage, the document-tree route creates any missing parent folders. It then renames through
 * DocumentsContract, but only within the same directory. Under scoped storage, the MediaStore
 * entry found through task URI slot 2 gets the new name and path.
 */
package app.fileop;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.Log;

import app.storage.DocumentFileUtils;
import app.storage.FilePathUtils;
import app.storage.MediaStoreUtils;
import media.MediaStoreHelper;
import task.dialog.TaskInfo;

import java.io.File;

public class DocumentRenameFileOperation extends BaseFileOperation {

    public DocumentRenameFileOperation(TaskInfo taskData) {
        super(taskData);
    }

    @Override
    protected boolean tryRename(Context context, FileOperationTask worker) {
        try {
            String sourcePath = ((TaskInfo) data).getName();
            // Only the last path segment is passed to renameDocument, so this route cannot change
            // the directory.
            String newName = FilePathUtils.getFileName(((TaskInfo) data).getSummary());
            if (new File(sourcePath).exists()) {
                File destination = new File(((TaskInfo) data).getSummary());
                // Creates missing target directories through the document tree before the rename.
                // This happens even if the later same-parent check fails.
                if (!destination.getParentFile().exists()) {
                    if (FileOperationTask.checkCancelled(worker)) {
                        return false;
                    }
                    DocumentFileUtils.createDirectories(context, destination.getParent());
                }
                ContentResolver resolver = context.getContentResolver();
                String docUri = DocumentFileUtils.buildDocumentUri(context, sourcePath);
                // A rename works only within one directory. For example, /sd/a/x.txt to
                // /sd/a/y.txt renames the file to "y.txt", while /sd/a/x.txt to /sd/b/y.txt
                // returns false.
                if (null != docUri && destination.getParentFile().equals(new File(sourcePath).getParentFile())) {
                    return DocumentsContract.renameDocument(resolver, Uri.parse(docUri), newName) != null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected boolean tryMove(Context context, FileOperationTask worker) {
        File source = new File(getPath());
        if (!source.exists()) {
            return false;
        }
        String destPath = ((TaskInfo) data).getSummary();
        if (FileOperationTask.checkCancelled(worker)) {
            return false;
        }
        // renameTo can report success without the file being visible, so the target's existence is
        // what decides the result.
        if (!source.renameTo(new File(destPath))) {
            return false;
        }
        return new File(destPath).exists();
    }

    @Override
    protected boolean isFallbackAllowed(Context context, FileOperationTask worker) {
        // Slot 2 holds the content URI for this operation. If it is absent, the URI is looked up
        // from the source path.
        Uri mediaUri = ((TaskInfo) data).getTaskUri(2);
        if (mediaUri == null) {
            mediaUri = MediaStoreHelper.findContentUri(context, ((TaskInfo) data).getName());
        }
        if (mediaUri == null) {
            Log.e("FileOperation", "Can't find Media Uri for file:" + ((TaskInfo) data).getName());
            return new File(((TaskInfo) data).getName()).renameTo(new File(((TaskInfo) data).getSummary()));
        }
        return MediaStoreUtils.updateNameAndPath(context, mediaUri, ((TaskInfo) data).getSummary());
    }

    @Override
    protected boolean matchesPrefix(String prefix) {
        return ((TaskInfo) data).getName().startsWith(prefix) || ((TaskInfo) data).getSummary().startsWith(prefix);
    }
}
