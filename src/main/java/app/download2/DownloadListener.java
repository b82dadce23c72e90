/*
 * Callbacks a download reports by url: start, progress with current and total, and an error code.
 */
package app.download2;

public interface DownloadListener {
    void onStart(String url);

    void onProgress(String url, long current, long total);

    void onError(String url, int error);
}
