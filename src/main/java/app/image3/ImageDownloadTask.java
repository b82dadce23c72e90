/*
 * Runs one download through AppUtils.executeWithRetry for a name and destination path. It then
 * posts a LoadResultNotifier, kind 0 when the result is true and kind 1 otherwise, and finally
 * leaves ImageLoader.tasks so the pair can be requested again.
 */
package app.image3;

import com.google.android.gms.internal.ads.ImageDownloadRequest;

import java.util.ArrayList;

import app.core2.TaggedHolder;
import app.util3.AppUtils;

public final class ImageDownloadTask implements Runnable {
    public final ArrayList callbacks;
    public final String name;
    public final String filePath;

    public ImageDownloadTask(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
        this.callbacks = new ArrayList();
    }

    @Override
    public final void run() {
        Boolean result = (Boolean) AppUtils.executeWithRetry(new ImageDownloadRequest(this.name, filePath));
        LoadResultNotifier notifier;
        // Unboxing makes a null result throw NullPointerException here, before any notifier is
        // posted or the task leaves the list.
        if (result) {
            notifier = new LoadResultNotifier(this, 0);
            TaggedHolder.getInstance().post2(notifier);
        } else {
            notifier = new LoadResultNotifier(this, 1);
            TaggedHolder.getInstance().post2(notifier);
        }

        ArrayList tasks = ImageLoader.tasks;
        synchronized(tasks) {
            tasks.remove(this);}
    }

    public final void addCallback(ImageViewTarget target) {
        synchronized(callbacks) {
            callbacks.add(target);}
    }
}
