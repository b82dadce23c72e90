/*
 * Session implementation chosen on API 28 and later that can also report which controller sent the
 * current command.
 */
package android.support.v4.media.session;

import android.content.Context;
import android.media.session.MediaSessionManager;

public final class MediaSessionImplApi28 extends MediaSessionImpl {
    public MediaSessionImplApi28(Context context, String tag) {
        super(context, tag);
    }

    @Override
    public final androidx.media.MediaSessionManager.RemoteUserInfo getCurrentControllerInfo() {
        // Wraps the framework caller info so callers see only compat types.
        MediaSessionManager.RemoteUserInfo remoteUserInfo = session.getCurrentControllerInfo();
        return new androidx.media.MediaSessionManager.RemoteUserInfo(remoteUserInfo);
    }
}
