/*
 * Session implementation over the framework MediaSession, used below API 28 and extended by MediaSessionImplApi28
 * from 28 on. session is the framework session, token its compat token, released whether the session was released,
 * d the extra controller callbacks that o_2 broadcasts state changes to, e the last playback state,
 * f the last metadata and g the callback set through b(...).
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
    public final RemoteCallbackList d = new RemoteCallbackList();
    public PlaybackStateCompat e;
    public MediaMetadataCompat f;
    public SessionCallback g;

    public MediaSessionImpl(Context context, String tag) {
        this.session = new MediaSession(context, tag);
        this.token = MediaSessionCompat.Token.fromToken(this.session.getSessionToken());
    }

    /** The controller that sent the command being handled; the framework tells it only from API 28. */
    public MediaSessionManager.RemoteUserInfo a() {
        return null;
    }

    /**
     * Sets the callback that gets the session's commands on the handler's thread; null removes
     * it.
     */
    public void b(SessionCallback callback, Handler handler) {
        this.g = callback;
        this.session.setCallback(callback == null ? null : callback.b, handler);
    }
}
