/*
 * Base for a coroutine that is its own job and its own completion. The constructor attaches it to
 * the job found under JobKey.INSTANCE in the parent context and builds its own context as that
 * context plus itself. startCoroutine launches a block according to a StartMode. resumeWith turns
 * the result into a completion state through makeCompleting. Uncaught exceptions go to
 * AudioFocusManager.handleException with this coroutine's context.
 */
package app.coroutines;

import app.checks.Arity;
import app.context.Continuation;
import app.context.CoroutineContext;
import app.continuation.BaseContinuation;
import app.coroutines.internal.ContextUtils;
import app.functions.FoldFunction;
import app.result.Failure;
import app.result.Results;
import app.result.Unit;
import app.suspension.SuspendState;
import app.util.AppHelper;

import com.google.android.gms.internal.play_billing.l1_2;

public abstract class JobCoroutine extends JobBase implements Continuation, ScopeOwner {
    public final CoroutineContext context;

    public JobCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        // The parent is attached before this.context is built.
        attachParent((JobBase) parentContext.getElement(JobKey.INSTANCE));
        this.context = parentContext.plus(this);
    }

    @Override
    public final void onFinalState(Object state) {
        if (state instanceof FailedState) {
            FailedState failedState = (FailedState) state;
            FailedState.handledUpdater.get(failedState);
        }
    }

    public final void startCoroutine(StartMode start, JobCoroutine receiver, FoldFunction block) {
        // Ordinal 0 goes to AppHelper.subscribeAndReport. Ordinal 1 returns without starting
        // anything. Ordinal 2 creates a continuation and resumes it with Unit. Ordinal 3 runs the
        // block right here. Any other ordinal throws.
        int ordinal = start.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return;
            }
            if (ordinal == 2) {
                l1_2.s(((BaseContinuation) block).create(this, receiver)).resumeWith(Unit.INSTANCE);
                return;
            } else if (ordinal != 3) {
                throw new androidx.fragment.app.m_2(2, (byte) 0);
            } else {
                Object obj2;
                try {
                    // The context is installed around the call and restored in finally, so the
                    // restore also happens when the block throws. That exception is then caught
                    // and completes the job as a Failure.
                    CoroutineContext coroutineContext = this.context;
                    Object obj = ContextUtils.updateContext(coroutineContext, null);
                    try {
                        Arity.check(2, block);
                        obj2 = block.invoke(receiver, this);
                    } finally {
                        ContextUtils.restoreContext(coroutineContext, obj);
                    }
                } catch (Throwable th) {
                    resumeWith(new Failure(th));
                    return;
                }
                // COROUTINE_SUSPENDED means the block will resume this coroutine later. Any other
                // value completes it immediately.
                if (obj2 != SuspendState.COROUTINE_SUSPENDED) {
                    resumeWith(obj2);
                    return;
                }
                return;
            }
        }
        AppHelper.subscribeAndReport(block, receiver, this);
    }

    @Override
    public final void resumeWith(Object result) {
        // A failed result is wrapped in FailedState(exception, false) before makeCompleting, while
        // a success value is passed on unchanged.
        Throwable exception = Results.exceptionOrNull(result);
        if (exception != null) {
            result = new FailedState(exception, false);
        }
        Object state = makeCompleting(result);
        // When makeCompleting returns AudioFocusManager.WAITING, afterCompletion is not called
        // from here.
        if (state == AudioFocusManager.WAITING) {
            return;
        }
        afterCompletion(state);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getScopeContext() {
        return this.context;
    }

    @Override
    public final String cancelledMessage() {
        // A subclass named Foo gives "Foo was cancelled". An anonymous class has an empty simple
        // name and gives " was cancelled".
        return getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final void onUncaughtException(androidx.fragment.app.m_2 cause) {
        AudioFocusManager.handleException(this.context, cause);
    }
}
