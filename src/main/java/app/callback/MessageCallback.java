/*
 * The Handler callback that a holder binds to its main-thread Handler. kind tells the holders
 * apart; owner is the holder. No message is handled here: handleMessage reports each one as
 * unhandled, so the Handler falls back to its own handling.
 */
package app.callback;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {

    public final int kind;
    public final Object owner;

    public MessageCallback(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
