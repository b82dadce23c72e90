/*
 * Item callback of a lyric file delete (LyricLoadHelper.loadLyricFile): once a file is gone, its
 * row leaves the media index.
 */
package callback;

import android.content.Context;

import app.fileop.FileOperationItem;
import app.media2.MediaStoreHelper;

public final class DefaultOperationCallback implements OperationCallback {

    @Override
    public void onStart(Context context, FileOperationItem item) {
    }

    @Override
    public void onResult(Context context, FileOperationItem item, boolean result) {
        if (result) {
            MediaStoreHelper.getInstance().deleteFromMediaStore(item.getPath());
        }
    }
}
