/*
 * Told about each item of a file operation task (FileOperationTask): onStart before the item runs,
 * onResult after it, with whether it succeeded.
 */
package callback;

import android.content.Context;

import app.fileop.FileOperationItem;

public interface OperationCallback {

    void onStart(Context context, FileOperationItem item);

    void onResult(Context context, FileOperationItem item, boolean result);
}
