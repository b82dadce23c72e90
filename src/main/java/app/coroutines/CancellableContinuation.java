/*
 * Continuation with two extra steps: tryResume takes a value and a Function1 and returns a
 * PreferenceKey, and completeResume takes a token object.
 */
package app.coroutines;

import app.context.Continuation;
import kotlin.jvm.functions.Function1;
import app.store.PreferenceKey;

public interface CancellableContinuation extends Continuation {
    void completeResume(Object token);
    PreferenceKey tryResume(Object value, Function1 idempotent);
}
