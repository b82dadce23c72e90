/*
 * Tells the views waiting on a picture of the app wall's image loader that it could not be decoded
 * (BitmapLoadTask, kind 29), on the main thread: each view that still shows the picture's name
 * keeps the placeholder drawable.
 */
package app.runnables;

import java.util.ArrayList;

import app.image3.BitmapLoadTask;
import app.image3.ImageViewTarget;

public final class CallbackRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public CallbackRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        BitmapLoadTask task = (BitmapLoadTask) target;
        ArrayList callbacks;
        synchronized (task.callbacks) {
            callbacks = new ArrayList(task.callbacks);
            task.callbacks.clear();
        }
        for (Object callback : callbacks) {
            ((ImageViewTarget) callback).setDrawableIfTagMatches(task.name);
        }
    }
}
