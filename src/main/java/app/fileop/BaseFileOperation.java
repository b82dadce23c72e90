/*
 * Decides the result code for one file operation and supplies the steps that subclasses fill in.
 * checkOperation fails at once on an empty path. On Android 11 and later without all-files access,
 * it hands the decision to isFallbackAllowed. Otherwise it tries the plain filesystem step tryMove
 * first. If that fails and the path lies on a second storage volume, it uses the document-tree
 * step tryRename.
 */
package app.fileop;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import app.storage.DocumentUriStore;
import app.storage.MediaStoreUtils;
import app.storage.StorageUtils;
import task.dialog.TaskSource;

import java.util.List;

public abstract class BaseFileOperation implements FileOperationItem {

    /**
     * The shared task record. The copy and rename subclasses cast it to TaskInfo and read the name
     * as the source path and the summary as the target path.
     */
    protected TaskSource data;

    BaseFileOperation(TaskSource taskData) {
        this.data = taskData;
    }

    @Override
    public String getPath() {
        return data.getName();
    }

    // Result codes: 0 = done, 1 = failed, 2 = document tree access is needed
    @Override
    public int checkOperation(Context context, boolean allowPrompt, FileOperationTask worker) {
        if (TextUtils.isEmpty(getPath())) {
            return 1;
        }
        // Under scoped storage, both the filesystem route and the document-tree route are skipped,
        // and the fallback alone gives 0 or 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !MediaStoreUtils.hasAllFilesAccess()) {
            return isFallbackAllowed(context, worker) ? 0 : 1;
        }
        if (tryMove(context, worker)) {
            return 0;
        }
        List volumes = StorageUtils.getVolumes(context);
        // The document-tree route only applies to removable storage, so a device with a single
        // volume fails here.
        if (volumes.isEmpty() || volumes.size() < 2) {
            return 1;
        }
        String sdPath = StorageUtils.getSdCardPath(context);
        if (!matchesPrefix(sdPath)) {
            return 1;
        }
        // With no stored tree URI, the caller must first get access and then call again.
        if (TextUtils.isEmpty(DocumentUriStore.getInstance().getDocumentUri())) {
            return 2;
        }
        boolean success = tryRename(context, worker);
        // A failure counts as 2 only while prompting is allowed. On the retry with allowPrompt
        // false, a second failure becomes 1.
        if (!success && allowPrompt) {
            return 2;
        }
        return success ? 0 : 1;
    }

    protected abstract boolean tryRename(Context context, FileOperationTask worker);

    protected abstract boolean tryMove(Context context, FileOperationTask worker);

    /**
     * By default there is no fallback, so subclasses that do not override this always return 1
     * under scoped storage.
     */
    protected boolean isFallbackAllowed(Context context, FileOperationTask worker) {
        return false;
    }

    protected boolean matchesPrefix(String prefix) {
        return getPath().startsWith(prefix);
    }

    @Override
    public TaskSource getData() {
        return data;
    }
}
