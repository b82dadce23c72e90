/*
 * Base of the media session callbacks. b is the framework MediaSession.Callback that a session is
 * given (MediaSessionImpl.b); it hands each command to the methods below, which the player's callbacks override:
 * c a media-button intent (true when handled), d pause, e play, f seek to a position in ms, g play
 * from a media id, a search or a uri, h skip to the next item, i skip to the previous one, j
 * stop and k a custom action of the playback state. a records the controller that sent the command being handled.
 */
package android.support.v4.media.session;

import android.content.Intent;
import android.media.session.MediaSession;
import android.net.Uri;
import android.os.Bundle;

import androidx.media.MediaSessionManager;

public class SessionCallback {
    public final MediaSession.Callback b = new MediaSession.Callback() {
        @Override
        public boolean onMediaButtonEvent(Intent mediaButtonIntent) {
            return c(mediaButtonIntent) || super.onMediaButtonEvent(mediaButtonIntent);
        }

        @Override
        public void onPause() {
            d();
        }

        @Override
        public void onPlay() {
            e();
        }

        @Override
        public void onSeekTo(long pos) {
            f(pos);
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            g();
        }

        @Override
        public void onPlayFromSearch(String query, Bundle extras) {
            g();
        }

        @Override
        public void onPlayFromUri(Uri uri, Bundle extras) {
            g();
        }

        @Override
        public void onSkipToNext() {
            h();
        }

        @Override
        public void onSkipToPrevious() {
            i();
        }

        @Override
        public void onStop() {
            j();
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            k(action);
        }
    };

    /**
     * The controller whose command is being handled, or null.
     */
    public MediaSessionManager.RemoteUserInfo controller;

    public void a(MediaSessionManager.RemoteUserInfo info) {
        this.controller = info;
    }

    public boolean c(Intent mediaButtonIntent) {
        return false;
    }

    public void d() {
    }

    public void e() {
    }

    public void f(long position) {
    }

    public void g() {
    }

    public void h() {
    }

    public void i() {
    }

    public void j() {
    }

    public void k(String action) {
    }
}
