/*
 * A handler and the payload it is sent with: a click through ActionClickListener kind 1 posts
 * message 1 carrying the payload to the handler.
 */
package alert;

import android.os.Handler;

public final class MessageHolder {
    public final Handler handler;
    public final Object payload;

    public MessageHolder(Handler handler, Object payload) {
        this.handler = handler;
        this.payload = payload;
    }
}
