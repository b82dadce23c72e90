/*
 * Told of a list load's progress: a code (2: a batch replaced the list) and the batch size.
 */
package app.listing.progress;

public interface ProgressListener {
    void onProgress(int code, int count);
}
