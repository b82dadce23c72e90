/*
 * The binder an overlay host hands to the remote overlay service along with a session, so the
 * service can call back; host is the overlay host it belongs to.
 */
package app.util;

import android.os.Binder;

public class ListenerRegistry extends Binder {
    public final Object host;

    public ListenerRegistry(Object host) {
        this.host = host;
    }
}
