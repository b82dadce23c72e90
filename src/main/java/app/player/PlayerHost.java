/*
 * The player side of the video engine that PlayerManager drives. It holds the PlayerController
 * (the MediaPlayer), the TrackHolder with the settings it plays by, the PlayerHandler that reports
 * to the main looper, the one-thread TaskExecutor that runs every player task in order, the lock
 * those tasks share and the FadeAnimator of the fade in and out. Loading, seeking and pausing are
 * queued as tasks (TrackLoadTask, SeekTask, PauseTask); starting asks for audio focus and fades in,
 * and the fade-out ends in a pause. isPlaying answers from the handler's cached state, isPlayingNow
 * asks the MediaPlayer itself.
 */
package app.player;

import java.util.concurrent.locks.ReentrantLock;

import media.MediaItem;
import app.core2.AppLog;
import app.core2.TaggedHolder;
import app.playback.AudioFocusManager;
import app.playback.FadeAnimator;
import app.playback.FadeTask;
import app.support.DelayedTaskRunner;
import app.task2.ScopedRunnable;
import app.thread.TaskExecutor;

public final class PlayerHost {
    public Object handler;
    public Object controller;
    public Object trackHolder;
    public Object executor;
    public Object lock;
    public Object animator;
    /**
     * Set when a finished track asks the next one to start once it is loaded.
     */
    public boolean pendingStart;
    /**
     * Whether the last load prepared its item; unsupported is its opposite for an item that was
     * tried.
     */
    public boolean loaded;
    public boolean unsupported;
    /**
     * The last position read from the player, in ms; it stands while the player is not prepared.
     */
    public volatile int position;

    public final boolean isPlaying() {
        return ((PlayerHandler) handler).playing;
    }

    public final boolean isPlayingNow() {
        return ((PlayerController) controller).isPlaying();
    }

    /**
     * The live position of a prepared player, otherwise the last one read.
     */
    public final int getPosition() {
        refreshProgress();
        return position;
    }

    public final void refreshProgress() {
        PlayerController c = (PlayerController) controller;
        try {
            if (c.isPrepared() && c.player != null) {
                position = c.player.getCurrentPosition();
            }
        } catch (Exception e) {
            boolean inCompany = AppLog.inCompany;
        }
    }

    /**
     * Loads track into the player; mode 0 only loads it, 1 plays it, 2 plays it or, when the same
     * prepared item is already playing, fades it out.
     */
    public final void startTrack(MediaItem track, int mode) {
        DelayedTaskRunner.clearPending();
        ((TrackHolder) trackHolder).setCurrentItem(track);
        position = 0;
        ((TaskExecutor) executor).execute(new TrackLoadTask(this, mode != 0, track, mode));
    }

    /**
     * Seeks at once on the calling thread (the player tasks and the progress timer); startAfter
     * starts playback afterwards.
     */
    public final void seek(int position, boolean startAfter) {
        new SeekTask(this, position, startAfter).run();
    }

    /**
     * Queues the seek on the player's executor (from the screens).
     */
    public final void seekTo(int position, boolean startAfter) {
        ((TaskExecutor) executor).execute(new SeekTask(this, position, startAfter));
    }

    /**
     * Pauses at once, rewinding to 0 when asked, and posts onStopped afterwards.
     */
    public final void stop(boolean rewind, Runnable onStopped) {
        ((TaskExecutor) executor).execute(new PauseTask(this, rewind, onStopped));
    }

    public final void clearPendingActions() {
        DelayedTaskRunner.clearPending();
    }

    /**
     * Starts playback: with audio focus granted, the fade-in (or an immediate start) runs on the main
     * thread.
     */
    public static void advance(PlayerHost host) {
        if (AudioFocusManager.getInstance().requestFocus()) {
            TaggedHolder.getInstance().post2(new FadeTask((FadeAnimator) host.animator, 0));
        }
    }

    /**
     * Fades out and pauses (or pauses at once when fading is off).
     */
    public static void resumeOnReady(PlayerHost host) {
        TaggedHolder.getInstance().post2(new FadeTask((FadeAnimator) host.animator, 2));
    }

    public final void startPlay() {
        runLocked(true);
    }

    public final void pausePlay() {
        runLocked(false);
    }

    private void runLocked(final boolean start) {
        ((TaskExecutor) executor).execute(new ScopedRunnable(-1, () -> {
            PlayerController c = (PlayerController) controller;
            PlayerHandler h = (PlayerHandler) handler;
            ReentrantLock l = (ReentrantLock) lock;
            l.lock();
            try {
                if (c.isPrepared() && c.player != null) {
                    if (start && !c.isPlaying()) {
                        c.player.start();
                        c.updatePlaybackSpeed();
                    } else if (!start && c.isPlaying()) {
                        c.player.pause();
                    }
                }
            } catch (Exception e) {
                boolean inCompany = AppLog.inCompany;
            } finally {
                l.unlock();
                h.sendEmptyMessage(1);
            }
        }));
    }
}
