/*
 * A schedulable Runnable that delivers a stored result to a continuation. run treats the delegate
 * as a DispatchedWrapper and installs its context state. It then reads the state once through
 * takeState and resumes the inner continuation with a cancellation, a failure or a success.
 * Subclasses supply takeState, getDelegate and cancelResult, and may override how a state maps to
 * a result. Throwables escaping this work are passed to handleFatalException instead of being
 * thrown out of run.
 */
package app.coroutines;

import com.google.android.gms.internal.ads.lc1;

import common.AppUtils;
import app.context.Continuation;
import app.context.CoroutineContext;
import app.continuation.ContextContinuation;
import app.coroutines.internal.ContextUtils;
import app.coroutines.internal.DispatchedWrapper;
import app.coroutines.scheduling.SchedulerTask;
import app.coroutines.scheduling.TaskModes;
import app.log.AppLogger;
import app.result.Failure;
import app.result.Results;
import app.result.Unit;

import java.util.Objects;
import java.util.concurrent.CancellationException;

public abstract class DispatchedTask extends SchedulerTask {
    /**
     * Values 1 and 2 make run check the job for cancellation before delivering a successful
     * result. Other values skip that check.
     */
    public int resumeMode;

    public DispatchedTask(int i) {
        super(0L, TaskModes.DEFAULT);
        this.resumeMode = i;
    }

    public abstract void cancelResult(Object state, CancellationException cause);

    public abstract Continuation getDelegate();

    /**
     * Only a FailedState counts as failure. Any other state, including null, gives null here and
     * is delivered as a success.
     */
    public Throwable getExceptionalResult(Object state) {
        FailedState failedState = state instanceof FailedState ? (FailedState) state : null;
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
     * is wrapped in lc1 and reported with the delegate's context.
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
            lc1 fatal = new lc1("Fatal exception in coroutines machinery for " + this + ". Please read KDoc to 'handleFatalException' method and report this incident to maintainers", Objects.requireNonNull(exception));
            AudioFocusManager.handleException(getDelegate().getContext(), fatal);
        }
    }

    public abstract Object takeState();

    @Override // java.lang.Runnable
    public final void run() {
        Object finalState = Unit.INSTANCE;

        AppLogger taskContext = this.taskContext;
        try {
            Continuation delegate = getDelegate();
            // A delegate of any other type throws ClassCastException, which the outer catch
            // reports as fatal.
            DispatchedWrapper dispatchedContinuation = (DispatchedWrapper) delegate;
            ContextContinuation continuation = dispatchedContinuation.continuation;
            Object obj = dispatchedContinuation.contextState;
            CoroutineContext context = continuation.getContext();
            Object oldState = ContextUtils.updateContext(context, obj);
            // The undispatched marker is only looked up when updateContext returned something
            // other than NO_CONTEXT. Otherwise it stays null and the context is always restored.
            UndispatchedMarker undispatched = oldState != ContextUtils.NO_CONTEXT ? AudioFocusManager.undispatchedCompletion(continuation, context, oldState) : null;
            try {
                CoroutineContext context2 = continuation.getContext();
                Object takeState = takeState();
                Throwable exceptionalResult = getExceptionalResult(takeState);
                JobBase job = null;
                // The job is only looked up for a successful state, so a failure is delivered as
                // is even if the job was cancelled.
                if (exceptionalResult == null && (this.resumeMode == 1 || this.resumeMode == 2)) {
                    job = (JobBase) context2.getElement(JobKey.INSTANCE);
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
                if (undispatched == null || undispatched.shouldRestoreContext()) {
                    ContextUtils.restoreContext(context, oldState);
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
            handleFatalException(th, Results.exceptionOrNull(finalState));
            return;
        }
        // On the normal path, handleFatalException does nothing unless this check fails, because
        // finalState is still Unit.
        try {
            taskContext.getClass();
        } catch (Throwable th) {
            finalState = new Failure(th);
        }
        handleFatalException(null, Results.exceptionOrNull(finalState));
    }
}
