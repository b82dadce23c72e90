/*
 * A schedulable Runnable that delivers a stored result to a continuation. run treats the delegate
 * as a DispatchedContinuation and installs its context state. It then reads the state once through
 * takeState and resumes the inner continuation with a cancellation, a failure or a success.
 * Subclasses supply takeState, getDelegate and cancelResult, and may override how a state maps to
 * a result. Throwables escaping this work are passed to handleFatalException instead of being
 * thrown out of run.
 */
package app.coroutines;

import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.CoroutinesInternalError;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.UndispatchedCoroutine;

import common.AppUtils;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineContextKt;
import kotlinx.coroutines.internal.ThreadContextKt;
import kotlinx.coroutines.internal.DispatchedContinuation;
import kotlinx.coroutines.scheduling.Task;
import kotlinx.coroutines.scheduling.TasksKt;
import kotlinx.coroutines.scheduling.TaskContext;
import kotlin.Result.Failure;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlin.Unit;

import java.util.Objects;
import java.util.concurrent.CancellationException;

public abstract class DispatchedTask extends Task {
    /**
     * Values 1 and 2 make run check the job for cancellation before delivering a successful
     * result. Other values skip that check.
     */
    public int resumeMode;

    public DispatchedTask(int i) {
        super(0L, TasksKt.NonBlockingContext);
        this.resumeMode = i;
    }

    public abstract void cancelResult(Object state, CancellationException cause);

    public abstract Continuation getDelegate();

    /**
     * Only a CompletedExceptionally counts as failure. Any other state, including null, gives null
     * here and is delivered as a success.
     */
    public Throwable getExceptionalResult(Object state) {
        CompletedExceptionally failedState = state instanceof CompletedExceptionally ? (CompletedExceptionally) state : null;
        if (failedState != null) {
            return failedState.cause;
        }
        return null;
    }

    /**
     * Returns the state unchanged, and subclasses may unwrap it.
     */
    public Object getSuccessfulResult(Object state) {
        return state;
    }

    /**
     * Does nothing when both arguments are null. When both are set, the second is added to the
     * first as suppressed. When only the second is set, it becomes the main exception. The result
     * is wrapped in a CoroutinesInternalError and reported with the delegate's context.
     */
    public final void handleFatalException(Throwable exception, Throwable finallyException) {
        if (exception != null || finallyException != null) {
            if (exception != null && finallyException != null) {
                AppUtils.addSuppressedException(exception, finallyException);
            }
            if (exception == null) {
                exception = finallyException;
            }
            // requireNonNull cannot fail here, because the branch above leaves exception non-null
            // whenever either argument was non-null.
            CoroutinesInternalError fatal = new CoroutinesInternalError("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", Objects.requireNonNull(exception));
            CoroutineExceptionHandlerKt.handleCoroutineException(getDelegate().getContext(), fatal);
        }
    }

    public abstract Object takeState();

    @Override // java.lang.Runnable
    public final void run() {
        Object finalState = Unit.INSTANCE;

        TaskContext taskContext = this.taskContext;
        try {
            Continuation delegate = getDelegate();
            // A delegate of any other type throws ClassCastException, which the outer catch
            // reports as fatal.
            DispatchedContinuation dispatchedContinuation = (DispatchedContinuation) delegate;
            Continuation continuation = dispatchedContinuation.continuation;
            Object obj = dispatchedContinuation.countOrElement;
            CoroutineContext context = continuation.getContext();
            Object oldState = ThreadContextKt.updateThreadContext(context, obj);
            // The undispatched marker is only looked up when updateThreadContext returned
            // something other than NO_THREAD_ELEMENTS. Otherwise it stays null and the context is always restored.
            UndispatchedCoroutine undispatched = oldState != ThreadContextKt.NO_THREAD_ELEMENTS ? CoroutineContextKt.updateUndispatchedCompletion(continuation, context, oldState) : null;
            try {
                CoroutineContext context2 = continuation.getContext();
                Object takeState = takeState();
                Throwable exceptionalResult = getExceptionalResult(takeState);
                Job job = null;
                // The job is only looked up for a successful state, so a failure is delivered as
                // is even if the job was cancelled.
                if (exceptionalResult == null && (this.resumeMode == 1 || this.resumeMode == 2)) {
                    job = context2.get(Job.Key);
                }
                if (job != null && !job.isActive()) {
                    CancellationException cancellation = job.getCancellationException();
                    // cancelResult gets the taken state before the continuation is resumed with
                    // the job's CancellationException.
                    cancelResult(takeState, cancellation);
                    continuation.resumeWith(new Failure(cancellation));
                } else if (exceptionalResult != null) {
                    continuation.resumeWith(new Failure(exceptionalResult));
                } else {
                    continuation.resumeWith(getSuccessfulResult(takeState));
                }
            } finally {
                // The old context is restored unless the marker says the restore belongs
                // elsewhere.
                if (undispatched == null || undispatched.clearThreadContext()) {
                    ThreadContextKt.restoreThreadContext(context, oldState);
                }
            }
        } catch (Throwable th) {
            // fails when no task context is set
            try {
                taskContext.getClass();
            } catch (Throwable th2) {
                // A failure here becomes the second exception and is merged with th.
                finalState = new Failure(th2);
            }
            handleFatalException(th, finalState instanceof Failure ? ((Failure) finalState).exception : null);
            return;
        }
        // On the normal path, handleFatalException does nothing unless this check fails, because
        // finalState is still Unit.
        try {
            taskContext.getClass();
        } catch (Throwable th) {
            finalState = new Failure(th);
        }
        handleFatalException(null, finalState instanceof Failure ? ((Failure) finalState).exception : null);
    }
}
