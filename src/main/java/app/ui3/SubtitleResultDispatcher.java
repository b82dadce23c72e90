/*
 * Converts a nullable SearchResult into a MultiActionListener callback.
 */
package app.ui3;

import app.listeners.MultiActionListener;
import ln.SearchResult;

public final class SubtitleResultDispatcher {
    public final MultiActionListener listener;

    public SubtitleResultDispatcher(MultiActionListener listener) {
        this.listener = listener;
    }

    public final void dispatchResult(SearchResult result) {
        MultiActionListener callback = this.listener;
        // Success passes the result's code and data; a null result reports false, 0 and null.
        if (result != null) {
            callback.onResult(true, result.code, result.data);
        } else {
            callback.onResult(false, 0, null);
        }
    }
}
