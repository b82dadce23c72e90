/*
 * Stand-in for an internal class of the Pangle ad SDK (its HTTP client and video-cache download
 * task) that R8 merged into the program's code; it holds only the members the program calls. No
 * ad loads and nothing is downloaded here.
 */
package download;

import java.io.File;
import java.io.RandomAccessFile;

/** One video-cache download: where the bytes go and how far they have come. */
public class DownloadTask {
    public boolean success;
    public File cacheFile;
    public long contentLength;
    public long startOffset;
    public final Reporter reporter = new Reporter();
    public final Object lock = new Object();
    public RandomAccessFile file;
    public boolean waitForData;
    public long requiredLength = -1L;

    public static void notifyError(DownloadTask task, int code, String message) {
    }

    public static void notifyComplete(DownloadTask task) {
    }

    /** Progress hooks: irt() before the first read, qhl() before each write. */
    public static class Reporter {
        public void irt() {
        }

        public void qhl() {
        }
    }
}
