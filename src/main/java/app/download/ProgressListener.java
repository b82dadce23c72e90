/*
 * Callback for a tag's current and total byte counts.
 */
package app.download;

public interface ProgressListener {
    void onProgress(String tag, long current, long total);
}
