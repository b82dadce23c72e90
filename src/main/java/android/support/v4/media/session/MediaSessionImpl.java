/*
 * Session implementation over the framework MediaSession, used below API 28 and extended by
 * MediaSessionImplApi28 from 28 on. session is the framework session, token its compat token,
 * released whether the session was released, extraCallbacks the extra controller callbacks that o_2
 * broadcasts state changes to, playbackState the last playback state, metadata the last metadata
 * and callback the callback set through setCallback.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Handler;
import android.os.RemoteCallbackList;
import android.support.v4.media.MediaMetadataCompat;

import androidx.media.MediaSessionManager;

public class MediaSessionImpl {
    public final MediaSession session;
    public final MediaSessionCompat.Token token;
    public boolean released;
    public final RemoteCallbackList extraCallbacks = new RemoteCallbackList();
    public PlaybackStateCompat playbackState;
    public MediaMetadataCompat metadata;
    public SessionCallback callback;

    public MediaSessionImpl(Context context, String tag) {
        this.session = new MediaSession(context, tag);
        this.token = MediaSessionCompat.Token.fromToken(this.session.getSessionToken());
    }

    /** The controller that sent the command being handled; the framework tells it only from API 28. */
    public MediaSessionManager.RemoteUserInfo getCurrentControllerInfo() {
        return null;
    }

    /**
     * Sets the callback that gets the session's commands on the handler's thread; null removes
     * it.
     */
    public void setCallback(SessionCallback callback, Handler handler) {
        this.callback = callback;
        this.session.setCallback(callback == null ? null : callback.frameworkCallback, handler);
    }
}
