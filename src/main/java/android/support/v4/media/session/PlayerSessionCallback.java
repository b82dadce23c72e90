/*
 * The media session callbacks that o_2 and the music player's session (app.widget.
 * MediaSessionManager2) register, by kind. Kinds 0 and 1 are the placeholder that o_2 sets while no
 * player callback is registered: it handles no command. Kind 2 is the music player's: a media-button
 * intent goes to the music MediaButtonReceiver, and play, pause, seek, next, previous and stop go to
 * PlayerQueueManager, as the receiver sends the same keys; the favourite and close custom actions go
 * to MusicPlayService as the notification's buttons.
 */
package android.support.v4.media.session;

import android.content.Intent;

import com.prisario.music.service.MediaButtonReceiver;
import com.prisario.music.service.MusicPlayService;

import app.core2.ActivityTracker;
import app.task.PlayerQueueManager;
import app.widget.MediaSessionManager2;

public final class PlayerSessionCallback extends SessionCallback {
    public final int kind;

    public PlayerSessionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean handleMediaButton(Intent mediaButtonIntent) {
        if (kind != 2) {
            return false;
        }
        return MediaButtonReceiver.handleMediaButton(ActivityTracker.getInstance().getApplication(), mediaButtonIntent);
    }

    @Override
    public void pause() {
        if (kind == 2) {
            PlayerQueueManager.getInstance().restartPlayback();
        }
    }

    @Override
    public void play() {
        // A car that has just connected doesn't start playback unless auto-start is on.
        if (kind == 2 && MediaSessionManager2.getInstance().isCarBluetoothReady()) {
            PlayerQueueManager.getInstance().playCurrent();
        }
    }

    @Override
    public void seekTo(long position) {
        if (kind == 2) {
            PlayerQueueManager.getInstance().seekTo((int) position, false);
        }
    }

    @Override
    public void skipToNext() {
        if (kind == 2) {
            PlayerQueueManager.getInstance().reloadQueue();
        }
    }

    @Override
    public void skipToPrevious() {
        if (kind == 2) {
            PlayerQueueManager.getInstance().shuffleAndPlay();
        }
    }

    @Override
    public void stop() {
        if (kind == 2) {
            PlayerQueueManager.getInstance().clearQueueAndStop();
        }
    }

    /**
     * The favourite and close buttons that MediaSessionManager2's playback state offers do what
     * the notification's buttons do.
     */
    @Override
    public void customAction(String action) {
        if (kind != 2) {
            return;
        }
        if ("com.prisario.music.action.FAVORITE".equals(action) || "com.prisario.music.action.UNFAVORITE".equals(action)) {
            MusicPlayService.sendAction(ActivityTracker.getInstance().getApplication(), "opraton_action_change_favourite");
        } else if ("com.prisario.music.action.STOP".equals(action)) {
            MusicPlayService.sendAction(ActivityTracker.getInstance().getApplication(), "music_action_stop");
        }
    }
}
