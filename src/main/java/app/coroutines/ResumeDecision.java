/*
 * Settles the race between a suspending call returning and its coroutine completing, using one
 * atomic int. afterResume just delegates to afterCompletion. A value of 0 means undecided:
 * completion sets it to 2 and returns. A value of 1 means the result goes to the delegate, passed
 * through its interceptor and resumed cancellably. Any other value means a second completion,
 * which fails with "Already resumed".
 */
package app.coroutines;

import app.callbacks2.PlaybackHelper;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CompletionStateKt;
import kotlinx.coroutines.internal.DispatchedContinuationKt;
import kotlinx.coroutines.internal.ScopeCoroutine;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeDecision extends ScopeCoroutine {
    private volatile int _decision$volatile;
    /**
     * The field updater gives compare-and-set on the volatile int without a separate atomic object
     * per instance. The field starts at 0 by Java default.
     */
    public static final AtomicIntegerFieldUpdater decisionUpdater = AtomicIntegerFieldUpdater.newUpdater(ResumeDecision.class, "_decision$volatile");

    @Override
    public final void afterResume(Object storeCookie) {
        afterCompletion(storeCookie);
    }

    @Override
    public final void afterCompletion(Object storeCookie) {

        // If the compare-and-set fails because another thread changed the value, the loop reads it
        // again and takes the branch for the new value.
        while (true) {
            int currentKey = decisionUpdater.get(this);
            if (currentKey == 0) {
                if (decisionUpdater.compareAndSet(this, 0, 2)) {
                    return;
                }
            } else if (currentKey == 1) {
                // The completion value is converted by recoverResult before it resumes
                // the delegate.
                DispatchedContinuationKt.resumeCancellableWith(IntrinsicsKt.intercepted(this.uCont), CompletionStateKt.recoverResult(storeCookie, this.uCont), null);
                return;
            } else {
                PlaybackHelper.throwIllegalStateWithMessage("Already resumed");
                return;
            }

        }

    }

    public ResumeDecision(Continuation delegate, CoroutineContext context) {
        super(context, delegate);
    }
}
