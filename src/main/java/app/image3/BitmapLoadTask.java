/*
 * Decodes one bitmap off the main thread and reports to the callbacks gathered for it. run decodes
 * through BitmapLoader.decodeBitmap and posts, through TaggedHolder, a TaskRunnable (code 9)
 * carrying the bitmap on success or a CallbackRunnable (code 29) on failure. It then leaves
 * BitmapLoader.runningTasks, so a later request for the same name and path starts a fresh task.
 */
package app.image3;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.core2.TaggedHolder;
import app.runnables.CallbackRunnable;
import app.tasks.TaskRunnable;

public final class BitmapLoadTask implements Runnable
{
    public final ArrayList callbacks;
    public final String name;
    public final String filePath;

    public BitmapLoadTask(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
        this.callbacks = new ArrayList();
    }

    @Override
    public final void run() {
        final Bitmap bitmap = BitmapLoader.decodeBitmap(this.name, filePath);
        Runnable notifier;
        if (bitmap != null) {
            notifier = new TaskRunnable(this, 9, bitmap);
            TaggedHolder.getInstance().post2(notifier);
        } else {
            notifier = new CallbackRunnable(29, this);
            TaggedHolder.getInstance().post2(notifier);
        }

        final ArrayList runningTasks = BitmapLoader.runningTasks;
        synchronized(runningTasks){
            runningTasks.remove(this);
        }
    }

    public final void addCallback(ImageViewTarget target) {
        // Guarded because callbacks can be added from whichever thread finds this task in
        // runningTasks.
        synchronized(this.callbacks){
            this.callbacks.add(target);
        }
    }

    public final void addCallbacks(ArrayList list) {
        synchronized(this.callbacks){
            this.callbacks.addAll(list);
        }
    }
}
