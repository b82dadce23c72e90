/*
 * Callbacks for play, pause, progress, completion and error of playback.
 */
package app.video;

public interface StateListener {

    void onPlay();

    void onPause();

    void onProgress(long position, long duration);

    void onComplete();

    void onError();
}
