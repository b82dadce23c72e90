/*
 * Item callback of a lyric file rename (LyricLoadHelper.loadLyricFileWithName): once a file has its
 * new name, its media index row points at the new path (the task's summary).
 */
package callback;

import android.content.Context;

import app.fileop.FileOperationItem;
import app.media2.MediaStoreHelper;
import task.dialog.TaskInfo;

public final class NamedOperationCallback implements OperationCallback {

    @Override
    public void onStart(Context context, FileOperationItem item) {
    }

    @Override
    public void onResult(Context context, FileOperationItem item, boolean result) {
        if (result) {
            MediaStoreHelper.getInstance().updateMediaEntry(item.getPath(), ((TaskInfo) item.getData()).getSummary());
        }
    }
}
