/*
 * Receives progress as current and total amounts, status updates, and error messages.
 */
package app.common;

public interface ProgressCallback {
    void onProgress(long current, long total, String value);

    void onStatus(int total, String value);

    void onError(String value);
}
