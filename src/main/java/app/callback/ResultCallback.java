/*
 * Receives the items of a finished file operation (delete, rename, ...), each with its outcome.
 */
package app.callback;

import java.util.List;

import app.fileop.FileOperationItem;

public interface ResultCallback {
    void onResult(List<FileOperationItem> items);
}
