/*
 * Framework session callback that carries the compat callback's stub; PrepareCallbackProxy adds
 * the prepare commands on top of it.
 */
package android.support.v4.media.session;

import android.media.session.MediaSession;

public class FrameworkCallbackProxy extends MediaSession.Callback {
    public final Object stub;

    public FrameworkCallbackProxy(Object holder) {
        this.stub = holder;
    }
}
