/*
 * Declares one queued file operation: its source path, its result code and its task record.
 */
package app.fileop;

import android.content.Context;

import task.dialog.TaskSource;

public interface FileOperationItem {

    String getPath();

    /**
     * Returns 0 on success, 1 on failure and 2 when document-tree access must be granted first.
     */
    int checkOperation(Context context, boolean allowPrompt, FileOperationTask worker);

    TaskSource getData();
}
