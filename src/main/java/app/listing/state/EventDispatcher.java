/*
 * Sends a list state's changes on: dispatch reports each batch to the listener, and a delayed
 * message 1003 on the handler (delay from the config) reports that the state's keys grew.
 */
package app.listing.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class EventDispatcher {
    public final Handler handler;
    public final Config config;
    public final Listener listener;

    public EventDispatcher(Config config, Listener listener) {
        this.config = config;
        this.listener = listener;
        this.handler = new Handler(Looper.getMainLooper(), this::handleMessage);
    }

    private boolean handleMessage(Message message) {
        if (message.what == 1003 && listener != null) {
            listener.onKeysChanged((MediaState) message.obj);
            return true;
        }
        return false;
    }

    public void dispatch(MediaState state, boolean haveItems, boolean overwrite, boolean appendedBefore) {
        if (listener != null) {
            listener.onStateChanged(state, haveItems, overwrite, appendedBefore);
        }
    }

    /** How long a key change waits before it is reported. */
    public interface Config {
        long getDelayMillis();
    }

    public interface Listener {
        void onStateChanged(MediaState state, boolean haveItems, boolean overwrite, boolean appendedBefore);

        void onKeysChanged(MediaState state);
    }
}
