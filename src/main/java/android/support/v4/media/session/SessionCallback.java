/*
 * Base of the media session callbacks. frameworkCallback is the framework MediaSession.Callback
 * that a session is given (MediaSessionImpl.setCallback); it hands each command to the methods
 * below, which the player's callbacks override: handleMediaButton a media-button intent (true when
 * handled), pause, play, seekTo a position in ms, playFromRequest play from a media id, a search or
 * a uri, skipToNext, skipToPrevious, stop and customAction a custom action of the playback state.
 * setCurrentController records the controller that sent the command being handled.
 */
package android.support.v4.media.session;

import android.content.Intent;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;

import androidx.media.MediaSessionManager;

public class SessionCallback {
    public final MediaSession.Callback frameworkCallback = new MediaSession.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            return handleMediaButton(mediaButtonIntent) || super.onMediaButtonEvent(mediaButtonIntent);
        }

        @Override
        public void onPause() {
            pause();
        }

        @Override
        public void onPlay() {
            play();
        }

        @Override
        public void onSeekTo(long pos) {
            seekTo(pos);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            playFromRequest();
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            playFromRequest();
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            playFromRequest();
        }

        @Override
        public void onSkipToNext() {
            skipToNext();
        }

        @Override
        public void onSkipToPrevious() {
            skipToPrevious();
        }

        @Override
        public void onStop() {
            stop();
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            customAction(action);
        }
    };

    /**
     * The controller whose command is being handled, or null.
     */
    public MediaSessionManager.RemoteUserInfo controller;

    public void setCurrentController(MediaSessionManager.RemoteUserInfo info) {
        this.controller = info;
    }

    public boolean handleMediaButton(Intent mediaButtonIntent) {
        return false;
    }

    public void pause() {
    }

    public void play() {
    }

    public void seekTo(long position) {
    }

    public void playFromRequest() {
    }

    public void skipToNext() {
    }

    public void skipToPrevious() {
    }

    public void stop() {
    }

    public void customAction(String action) {
    }
}
