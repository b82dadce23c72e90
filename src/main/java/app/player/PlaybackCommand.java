/*
 * Runs one of several player operations on a background task, chosen by type at construction.
 * Operations that touch the PlayerController take the host's ReentrantLock. Most of them end by
 * sending message 1, which makes PlayerHandler re-read the play state. On an exception they send
 * message 1 as well, so the UI still resyncs after a failure. Type 7, built from a TabManager,
 * releases audio focus instead of touching the player.
 */
package app.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.util.concurrent.locks.ReentrantLock;

import elnobex.AudioFocusController;
import app.db.TabManager;
import app.platform.Clock;
import app.playback.FadeAnimator;
import app.playback.FadeTask;
import app.task2.ScopedRunnable;
import app.core2.AppLog;
import app.core2.TaggedHolder;

public final class PlaybackCommand extends ScopedRunnable {
    /**
     * Types 0 to 6 expect a PlayerHost payload; the default branch expects a TabManager.
     */
    public final int type;
    public final Object payload;

    public PlaybackCommand(PlayerHost host) {
        super(48);
        this.type = 3;
        this.payload = host;
    }

    @Override
    public final void afterRun() {
        switch (type) {
            case 0:
                PlayerHost player = (PlayerHost) payload;
                try {
                    ((ReentrantLock) player.lock).lock();
                    PlayerController c = (PlayerController) player.controller;
                    c.selectAudioTrack();
                    PlayerHandler h = (PlayerHandler) player.handler;
                    // Message 1 with no object makes PlayerHandler query isPlayingNow and start or
                    // stop its progress timer.
                    h.sendEmptyMessage(1);
                } catch (Exception ex) {
                    ((PlayerHandler) player.handler).sendEmptyMessage(1);
                    boolean inCompany = AppLog.inCompany;
                } finally {
                    ((ReentrantLock) player.lock).unlock();
                }
                break;

            case 1:
                PlayerHost host = (PlayerHost) payload;
                PlayerHost.advance(host);
                break;

            case 2:
                player = (PlayerHost) payload;
                PlayerHost.resumeOnReady(player);
                break;

            case 3:
                player = (PlayerHost) payload;
                FadeAnimator animator = (FadeAnimator) player.animator;
                animator.getClass();
                TaggedHolder holder = TaggedHolder.getInstance();
                // The fade runs later through TaggedHolder rather than inside this task.
                holder.post2(new FadeTask(animator, 3));
                break;

            case 4:
                player = (PlayerHost) payload;
                try {
                    ((ReentrantLock) player.lock).lock();
                    PlayerController c = (PlayerController) player.controller;
                    Clock clock = c.config.getClock();
                    // Skips the surface update when no clock is configured or no MediaPlayer
                    // exists yet.
                    if (clock != null) {
                        MediaPlayer mp = c.player;
                        if (mp != null) {
                            mp.setSurface((Surface) clock.surface);
                        }
                    }
                } catch (Exception ex) {
                    ((PlayerHandler) player.handler).sendEmptyMessage(1);
                    boolean inCompany = AppLog.inCompany;
                } finally {
                    ((ReentrantLock) player.lock).unlock();
                }
                break;

            case 5:
                player = (PlayerHost) payload;
                try {
                    ((ReentrantLock) player.lock).lock();
                    PlayerController c = (PlayerController) player.controller;
                    // No message 1 is sent on success, because a volume change does not alter the
                    // play state.
                    c.updateVolume();
                } catch (Exception ex) {
                    ((PlayerHandler) player.handler).sendEmptyMessage(1);
                    boolean inCompany = AppLog.inCompany;
                } finally {
                    ((ReentrantLock) player.lock).unlock();
                }
                break;

            case 6:
                player = (PlayerHost) payload;
                try {
                    ((ReentrantLock) player.lock).lock();
                    PlayerController c = (PlayerController) player.controller;
                    c.updatePlaybackSpeed();
                    PlayerHandler h = (PlayerHandler) player.handler;
                    h.sendEmptyMessage(1);
                } catch (Exception ex) {
                    ((PlayerHandler) player.handler).sendEmptyMessage(1);
                    boolean inCompany = AppLog.inCompany;
                } finally {
                    ((ReentrantLock) player.lock).unlock();
                }
                break;

            default:
                // Reached for type 7, or for any other type not listed above.
                TabManager cb = (TabManager) payload;
                AudioFocusController ctrl = (AudioFocusController) cb.adapter;
                ctrl.abandon();
                break;
        }
    }

    public PlaybackCommand(PlayerHost host, int type, boolean ignore) {
        super(32);
        this.type = type;
        this.payload = host;
    }

    public PlaybackCommand(TabManager parent) {
        super(1);
        this.type = 7;
        this.payload = parent;
    }

    public PlaybackCommand(PlayerHost host, int type) {
        super(-1);
        this.type = type;
        this.payload = host;
    }
}
