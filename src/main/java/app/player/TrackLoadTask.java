/*
 * Loads a MediaItem into the player under the host lock, or reuses the prepared one, and then
 * applies the transition mode. Progress reaches PlayerHandler through messages: 8 first, then 7
 * with arg1 0 for loading and arg1 1 for loaded, and 5 with PlaybackFlags on a prepare error. The
 * inherited cancelled flag is checked at several points, so a cancel that arrives mid-load still
 * releases the controller.
 */
package app.player;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

import media.MediaItem;
import app.task2.ScopedRunnable;
import app.player2.AppSettings;
import app.core2.AppLog;

public final class TrackLoadTask extends ScopedRunnable {
    public final PlayerHost player;
    public final boolean playWhenReady;
    public final MediaItem track;
    public final int mode;

    public TrackLoadTask(PlayerHost host, boolean shouldPlay, MediaItem track, int mode) {
        super(64);
        this.player = host;
        this.playWhenReady = shouldPlay;
        this.track = track;
        this.mode = mode;
    }

    @Override
    public final void afterRun() {
        // Sent as arg1 of message 8 and used to decide whether the prepared player can be reused.
        int nextState = this.playWhenReady ? 1 : 0;
        MediaItem track = this.track;
        PlayerHost host = this.player;
        PlayerController controller = (PlayerController) host.controller;
        PlayerHandler handler = (PlayerHandler) host.handler;
        try {
            handler.obtainMessage(8, nextState, 0, track).sendToTarget();
            ((ReentrantLock) host.lock).lock();
            boolean preparedOk = controller.isPrepared() && track.equals(controller.source);
            AtomicBoolean cancelled = this.cancelled;
            int transitionMode = this.mode;
            // Reuse happens only when the controller has this track prepared and playback is
            // requested; anything else forces a full release and prepare.
            if (preparedOk && nextState != 0) {
                if (transitionMode == 2) {
                    if (host.isPlayingNow()) {
                        PlayerHost.resumeOnReady(host);
                    } else {
                        PlayerHost.advance(host);
                    }
                } else if (transitionMode == 1 && !host.isPlayingNow()) {
                    // A setting of 1 restarts from 0 before advancing.
                    if (AppSettings.getInstance().getResumePlayVideo() == 1) {
                        host.seek(0, false);
                    }
                    PlayerHost.advance(host);
                    handler.obtainMessage(7, 1, 0, track).sendToTarget();
                } else if (transitionMode == 0 && AppSettings.getInstance().getResumePlayVideo() == 1) {
                    host.seek(0, true);
                }

                if (cancelled.get()) {
                    controller.release();
                }
            } else {
                // Release comes first so prepare always starts from a clean controller, and
                // message 7 with arg1 0 reports the loading state.
                controller.release();
                handler.obtainMessage(7, 0, 0, track).sendToTarget();
                // Placeholder items with id -7 are not released on cancel below.
                boolean isPlaceholder = track.id == -7;

                int error = controller.prepare(track);
                host.loaded = error == 0;
                host.unsupported = error != 0;
                if (track.isValid() && error == 0) {
                    if (AppSettings.getInstance().getResumePlayVideo() != 1) {
                        int toPosition = track.startTime;
                        // A saved position equal to the duration restarts at 0, so a track saved
                        // at 120000 of 120000 plays from the start. A position of 45000 resumes at
                        // 45000.
                        host.seek(toPosition == track.duration ? 0 : toPosition, false);
                    } else {
                        host.seek(0, false);
                    }
                }

                handler.obtainMessage(7, 1, 0, track).sendToTarget();
                if (error != 0 && !cancelled.get()) {
                    boolean enabled = transitionMode == 1 || transitionMode == 2;
                    // Drops any queued message 5 so that only this error is reported.
                    handler.removeMessages(5);
                    PlaybackFlags flags = new PlaybackFlags();
                    // enabled is true only for modes 1 and 2, and mode carries the error code from
                    // prepare.
                    flags.enabled = enabled;
                    flags.mode = error;
                    handler.obtainMessage(5, flags).sendToTarget();
                } else if (cancelled.get()) {
                    if (!isPlaceholder) {
                        controller.release();
                    }
                } else {
                    if (transitionMode == 1 || transitionMode == 2) {
                        PlayerHost.advance(host);
                    }

                    // Checked again after advance, because a cancel can arrive while it runs.
                    if (cancelled.get()) {
                        controller.release();
                    }
                }
            }
        } catch (Exception ex) {
            boolean inCompany = AppLog.inCompany;
        } finally {
            ((ReentrantLock) host.lock).unlock();
        }
    }
}
