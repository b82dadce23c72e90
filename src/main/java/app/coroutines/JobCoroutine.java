/*
 * Base for a coroutine that is its own job and its own completion. The constructor attaches it to
 * the job found under Job.Key in the parent context and builds its own context as that
 * context plus itself. startCoroutine launches a block according to a CoroutineStart. resumeWith
 * turns the result into a completion state through makeCompletingOnce. Uncaught exceptions go to
 * handleCoroutineException with this coroutine's context.
 */
package app.coroutines;

import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlin.jvm.functions.Function2;
import kotlin.Result.Failure;
import kotlinx.coroutines.CompletedExceptionally;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.intrinsics.CancellableKt;

import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.JobSupport;
import kotlinx.coroutines.JobSupportKt;

public abstract class JobCoroutine extends JobSupport implements Continuation, CoroutineScope {
    public final CoroutineContext context;

    public JobCoroutine(CoroutineContext parentContext, boolean active) {
        super(active);
        // The parent is attached before this.context is built.
        initParentJob(parentContext.get(Job.Key));
        this.context = parentContext.plus(this);
    }

    @Override
    public final void onCompletionInternal(Object state) {
        if (state instanceof CompletedExceptionally) {
            CompletedExceptionally failedState = (CompletedExceptionally) state;
            failedState.getHandled();
        }
    }

    public final void startCoroutine(CoroutineStart start, JobCoroutine receiver, Function2 block) {
        // Ordinal 0 starts the block cancellably. Ordinal 1 returns without starting
        // anything. Ordinal 2 creates a continuation and resumes it with Unit. Ordinal 3 runs the
        // block right here. Any other ordinal throws.
        int ordinal = start.ordinal();
        if (ordinal != 0) {
            if (ordinal == 1) {
                return;
            }
            if (ordinal == 2) {
                IntrinsicsKt.intercepted(((BaseContinuationImpl) block).create(this, receiver)).resumeWith(Unit.INSTANCE);
                return;
            } else if (ordinal != 3) {
                throw new NoWhenBranchMatchedException();
            } else {
                Object obj2;
                try {
                    // The context is installed around the call and restored in finally, so the
                    // restore also happens when the block throws. That exception is then caught
                    // and completes the job as a Failure.
                    CoroutineContext coroutineContext = this.context;
                    Object obj = ThreadContextKt.updateThreadContext(coroutineContext, null);
                    try {
                        TypeIntrinsics.beforeCheckcastToFunctionOfArity(block, 2);
                        obj2 = block.invoke(receiver, this);
                    } finally {
                        ThreadContextKt.restoreThreadContext(coroutineContext, obj);
                    }
                } catch (Throwable th) {
                    resumeWith(new Failure(th));
                    return;
                }
                // COROUTINE_SUSPENDED means the block will resume this coroutine later. Any other
                // value completes it immediately.
                if (obj2 != IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    resumeWith(obj2);
                    return;
                }
                return;
            }
        }
        CancellableKt.startCoroutineCancellable(block, receiver, this, null);
    }

    @Override
    public final void resumeWith(Object result) {
        // A failed result is wrapped in CompletedExceptionally(exception, false) before
        // makeCompletingOnce, while a success value is passed on unchanged.
        Throwable exception = result instanceof Failure ? ((Failure) result).exception : null;
        if (exception != null) {
            result = new CompletedExceptionally(exception, false);
        }
        Object state = makeCompletingOnce$kotlinx_coroutines_core(result);
        // When makeCompletingOnce returns COMPLETING_WAITING_CHILDREN, afterCompletion is not called
        // from here.
        if (state == JobSupportKt.COMPLETING_WAITING_CHILDREN) {
            return;
        }
        afterCompletion(state);
    }

    @Override
    public final CoroutineContext getContext() {
        return this.context;
    }

    @Override
    public final CoroutineContext getCoroutineContext() {
        return this.context;
    }

    @Override
    public final String cancellationExceptionMessage() {
        // A subclass named Foo gives "Foo was cancelled". An anonymous class has an empty simple
        // name and gives " was cancelled".
        return getClass().getSimpleName().concat(" was cancelled");
    }

    @Override
    public final void handleOnCompletionException$kotlinx_coroutines_core(Throwable cause) {
        CoroutineExceptionHandlerKt.handleCoroutineException(this.context, cause);
    }
}
