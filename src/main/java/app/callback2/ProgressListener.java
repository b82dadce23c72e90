/*
 * Single-method callback receiving progress updates as a float.
 */
package app.callback2;

public interface ProgressListener {
    void onProgress(float f);
}
