/*
 * Pauses a prepared player under the host lock, can rewind it to 0, and posts an optional
 * callback. When the controller is not prepared nothing happens, and the callback is not posted
 * either.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Build;

import java.util.concurrent.locks.ReentrantLock;

import compat.PlayerCompat;
import app.task2.ScopedRunnable;
import app.core2.AppLog;

public final class PauseTask extends ScopedRunnable {
    public final PlayerHost player;
    public final boolean resetPosition;
    public final Runnable onPaused;

    public PauseTask(PlayerHost host, boolean resetPosition, Runnable onPaused) {
        super(48);
        this.player = host;
        this.resetPosition = resetPosition;
        this.onPaused = onPaused;
    }

    @Override
    public final void afterRun() {
        PlayerHost host = this.player;
        PlayerHandler handler = (PlayerHandler) host.handler;
        PlayerController controller = (PlayerController) host.controller;

        try {
            ((ReentrantLock) host.lock).lock();
            if (controller.isPrepared()) {
                PlayerController pc = controller;
                if (pc.isPlaying()) {
                    boolean inCompany = AppLog.inCompany;
                    MediaPlayer playing = pc.player;
                    if (playing != null) {
                        playing.pause();
                    }
                    // Message 1 makes PlayerHandler re-read the play state and stop its progress
                    // timer.
                    handler.sendEmptyMessage(1);
                }

                // The rewind also applies when the player was already paused.
                if (this.resetPosition) {
                    MediaPlayer mp = pc.player;
                    if (mp != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            PlayerCompat.seekTo(mp, 0);
                        } else {
                            mp.seekTo(0);
                        }
                    }
                }

                Runnable cb = this.onPaused;
                if (cb != null) {
                    // Posted after message 1 on the same handler, so the callback runs after the
                    // play-state refresh.
                    handler.post(cb);
                }
            }
        } catch (Exception ex) {
            handler.sendEmptyMessage(1);
            boolean inCompany = AppLog.inCompany;
        } finally {
            ((ReentrantLock) host.lock).unlock();
        }

    }
}
