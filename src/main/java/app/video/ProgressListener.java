/*
 * Callbacks for buffering, playback progress with int or long duration, and start.
 */
package app.video;

public interface ProgressListener {

    void onBuffer(long buffered, int percent);

    void onProgressInt(long position, int duration);

    void onProgressLong(long position, long duration);

    void onStart();
}
