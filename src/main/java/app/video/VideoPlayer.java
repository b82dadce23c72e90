/*
 * Contract for a video player that renders to a SurfaceTexture, loads a local or remote URL, and
 * controls start, pause, stop, seek, reset, release and volume. It reports position, buffering,
 * video size and state flags, and it exposes a PlayerView controller and accepts progress and
 * render listeners.
 */
package app.video;

import android.graphics.SurfaceTexture;

import app.render.RenderState;

public interface VideoPlayer {

    void setView(SurfaceTexture surfaceTexture);

    void setDataSource(boolean isLocal, String videoUrl);

    RenderState getRenderState();

    void setProgressListener(ProgressListener listener);

    void start();

    void pause();

    void stop();

    void release();

    long getCurrentPosition();

    void seekTo(long position);

    boolean isPrepared();

    boolean isPaused();

    boolean isCompleted();

    void reset();

    boolean setVolume(float volume);

    long getBufferedPosition();

    int getVideoWidth();

    int getVideoHeight();

    long getBufferSize();

    PlayerView getController();

    boolean setRenderer(com.bykv.vk.openvk.fm.fm.fm.lb.b_2 renderListener);
}
