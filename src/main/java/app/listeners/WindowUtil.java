/*
 * Static wrappers, each around a single platform call. They turn off a WebView's text classifier,
 * let an activity show over the lock screen, take a scaled video frame, and create class loaders
 * for dex code from a path or from in-memory buffers. The wrapped calls do not exist on older
 * Android releases.
 */
package app.listeners;

public abstract class WindowUtil {

    public static void init() {
        // noop
    }

    public static void disableTextClassifier(android.webkit.WebView view) {
        view.setTextClassifier(android.view.textclassifier.TextClassifier.NO_OP);
    }

    public static void showOverActivityLock(android.app.Activity activity) {
        activity.setShowWhenLocked(true);
    }

    public static void showOverLockScreen(com.prisario.music.activity.LockActivity activity) {
        activity.setShowWhenLocked(true);
    }

    public static android.graphics.Bitmap getScaledFrame(
            android.media.MediaMetadataRetriever retriever, long frameTime, int dstWidth,
            int dstHeight) {
        // The frame time is in microseconds, as the retriever expects.
        return
                retriever.getScaledFrameAtTime(frameTime, 2, dstWidth, dstHeight);

    }

    public static dalvik.system.DelegateLastClassLoader createDelegateLoader(
            ClassLoader parent, String dexLocation) {
        // The platform constructor takes the dex path first and the parent second, the reverse of
        // this wrapper. A delegate-last loader searches its own dex path before asking the parent.
        return new dalvik.system.DelegateLastClassLoader(dexLocation, parent);
    }

    public static dalvik.system.InMemoryDexClassLoader createInMemoryLoader(
            java.nio.ByteBuffer[] dexBuffers, ClassLoader parent) {
        // Each buffer holds dex bytes loaded straight from memory, with no file on disk.
        return new dalvik.system.InMemoryDexClassLoader(dexBuffers, parent);
    }
}
