/*
 * An item that FileOpTask runs: execute does the operation on the item's file and answers 0 when
 * it is done, 1 when it failed, or 2 when the file lies where the app needs the user's grant
 * first (FileOpTask then asks and runs the item again).
 */
package app.filetask;

import android.content.Context;

import app.media.sources.ImageUriSource;
import filetask.TaskResult;

public abstract class FileItem extends TaskResult {

    protected FileItem(ImageUriSource data) {
        super(data);
    }

    public abstract int execute(Context context, boolean canAsk, FileOpTask task);
}
