/*
 * One overlay shown for another package: it answers whether a request code is its own, closes
 * with a reason code, and reports errors through its callback.
 */
package app.util;

import android.os.Bundle;

public abstract class OverlayTarget {

    public interface Callback {
        void onError(Bundle error);
    }

    public final Callback callback;

    protected OverlayTarget(Callback callback) {
        this.callback = callback;
    }

    public abstract boolean matches(int code);

    public abstract void close(int reason);
}
