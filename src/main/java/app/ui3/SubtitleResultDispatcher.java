/*
 * Converts a nullable consent form error (l1_2) into a MultiActionListener callback.
 */
package app.ui3;

import app.listeners.MultiActionListener;
import com.google.android.gms.internal.consent_sdk.l1_2;

public final class SubtitleResultDispatcher {
    public final MultiActionListener listener;

    public SubtitleResultDispatcher(MultiActionListener listener) {
        this.listener = listener;
    }

    public final void deliver(Object error) {
        l1_2 result = (l1_2) error;
        MultiActionListener callback = this.listener;
        // A result passes true with its code and message; a null result reports false, 0 and null.
        if (result != null) {
            callback.onResult(true, result.code, result.message);
        } else {
            callback.onResult(false, 0, null);
        }
    }
}
