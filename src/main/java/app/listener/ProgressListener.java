/*
 * Told of a running job's progress value, or that it was cancelled with a code.
 */
package app.listener;

public interface ProgressListener {

    void onProgress(int value);

    void onCancelled(int value);
}
