/*
 * Delivers a picture that the app wall's image loader decoded (BitmapLoadTask, kind 9) on the main
 * thread: the bitmap is kept in BitmapCache under the task's name and shown in every waiting view
 * that still shows that name.
 */
package app.tasks;

import android.graphics.Bitmap;

import java.util.ArrayList;

import app.image3.BitmapCache;
import app.image3.BitmapLoadTask;
import app.image3.ImageViewTarget;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;
    public final Object value;

    public TaskRunnable(Object target, int kind, Object value) {
        this.target = target;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        BitmapLoadTask task = (BitmapLoadTask) target;
        Bitmap bitmap = (Bitmap) value;
        BitmapCache.putBitmap(task.name, bitmap);
        ArrayList callbacks;
        synchronized (task.callbacks) {
            callbacks = new ArrayList(task.callbacks);
            task.callbacks.clear();
        }
        for (Object callback : callbacks) {
            ((ImageViewTarget) callback).setBitmapIfTagMatches(task.name, bitmap);
        }
    }
}
