/*
 * Continuation with two extra steps: tryResume takes a value and a Source and returns a
 * PreferenceKey, and completeResume takes a token object.
 */
package app.coroutines;

import app.context.Continuation;
import app.functions.Source;
import app.store.PreferenceKey;

public interface CancellableContinuation extends Continuation {
    void completeResume(Object token);
    PreferenceKey tryResume(Object value, Source idempotent);
}
