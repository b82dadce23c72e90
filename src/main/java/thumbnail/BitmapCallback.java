/*
 * Receives a decoded bitmap along with the video time, in milliseconds, it was taken from.
 */
package thumbnail;

import android.graphics.Bitmap;

/**
 * 位图回调。
 */
public interface BitmapCallback {
    void onBitmapReady(Bitmap bitmap, int timeMs);
}
