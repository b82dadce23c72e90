/*
 * Seeks the prepared player under the host lock. It then reports the resulting position to
 * PlayerHandler as message 3, and can optionally advance the host afterwards.
 */
package app.player;

import android.media.MediaPlayer;
import android.os.Build;

import java.util.concurrent.locks.ReentrantLock;

import compat.PlayerCompat;
import app.holder.IntHolder;
import app.task2.ScopedRunnable;
import app.core2.AppLog;

public final class SeekTask extends ScopedRunnable {
    public final PlayerHost player;
    public final int position;
    public final boolean pauseAfter;

    public SeekTask(PlayerHost host, int targetPosition, boolean stopAfterSeek) {
        super(16);
        this.player = host;
        this.position = targetPosition;
        this.pauseAfter = stopAfterSeek;
    }

    @Override
    public final void afterRun() {
        PlayerHost host = this.player;
        PlayerHandler handler = (PlayerHandler) host.handler;
        PlayerController controller = (PlayerController) host.controller;
        try {
            ((ReentrantLock) host.lock).lock();
            if (controller.isPrepared()) {
                int pos = this.position;
                PlayerController pc = controller;
                MediaPlayer mp = pc.player;
                if (mp != null) {
                    // From API 26 the seek goes through PlayerCompat; older versions call
                    // MediaPlayer.seekTo directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        PlayerCompat.seekTo(mp, pos);
                    } else {
                        mp.seekTo(pos);
                    }
                }
            }

            // Runs even when the controller is not prepared, so a progress message is always sent
            // unless an exception is thrown.
            host.refreshProgress();
            int actualPos = host.getPosition();
            handler.obtainMessage(3, new IntHolder(actualPos)).sendToTarget();
        } catch (Exception ex) {
            // An exception sends message 1 instead, so the handler re-reads the play state.
            handler.sendEmptyMessage(1);
            boolean inCompany = AppLog.inCompany;
        } finally {
            ((ReentrantLock) host.lock).unlock();
        }

        boolean pause = this.pauseAfter;
        PlayerHost ph = this.player;
        // PlayerHost.advance runs only after the lock has been released.
        if (pause) {
            PlayerHost.advance(ph);
        }
    }
}
