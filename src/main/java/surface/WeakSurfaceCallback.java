/*
 * SurfaceHolder.Callback that forwards each event to a delegate held only weakly, so registering
 * this wrapper with a holder does not keep the delegate reachable. Once the delegate has been
 * collected, events are silently dropped. Every callback reads the reference once into a local, so
 * the delegate cannot disappear between the null check and the forwarded call.
 */
package surface;

import android.view.SurfaceHolder;

import java.lang.ref.WeakReference;

/**
 * 持有 {@link SurfaceHolder.Callback} 的弱引用，避免内存泄露
 */
public class WeakSurfaceCallback implements SurfaceHolder.Callback {
    private final WeakReference<SurfaceHolder.Callback> callbackRef;

    public WeakSurfaceCallback(SurfaceHolder.Callback callback) {
        callbackRef = new WeakReference<>(callback);
    }

    /**
     * Returns the delegate, or null once it has been garbage-collected.
     */
    public SurfaceHolder.Callback getCallbackRef() {
        return callbackRef.get();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceChanged(holder, format, width, height);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceCreated(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SurfaceHolder.Callback callback = callbackRef.get();
        if (callback != null) {
            callback.surfaceDestroyed(holder);
        }
    }
}
