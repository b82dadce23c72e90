/*
 * Runs each Runnable on a target chosen by kind, which is fixed at construction; execute casts
 * target to the type that kind expects, so kind and target must always be paired. The int
 * constructor builds its own target: a single-thread pool for kind 2, otherwise a t5 over the main
 * Looper. Other kinds take a caller-supplied target from the two-argument constructor. For kind 2,
 * every task becomes a ScopedRunnable, and submitting one with a priority flags queued and running
 * tasks of equal or lower priority as cancelled before it is queued.
 */
package app.thread;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.measurement.t5;

import app.ui2.TaskRunnable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import elnobex.AudioFocusController;

import app.task2.ScopedRunnable;

import app.measurement.MeasurementScheduler;
import app.measurement.MeasurementService;

public final class TaskExecutor implements Executor {
    public final int kind;
    public final Object target;
    private final AtomicReference running = new AtomicReference();

    public TaskExecutor(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                LinkedBlockingQueue linkedBlockingQueue = new LinkedBlockingQueue();
                TimeUnit timeUnit = TimeUnit.MINUTES;
                // One core and one maximum thread with an unbounded queue, so kind-2 tasks run one
                // at a time in submission order; the idle thread may stop after one minute.
                target = new ThreadPoolExecutor(1, 1, 1L, timeUnit, linkedBlockingQueue);
                break;
            default:
                target = new t5(Looper.getMainLooper(), 5, false);
                Looper.getMainLooper();
                break;
        }
    }

    public TaskExecutor(Looper looper) {
        kind = 4;
        target = new t5(looper, 4);
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (kind) {
            case 0:
                ((Handler) ((AudioFocusController) target).handler).post(runnable);
                break;
            case 1:
                t5 handler = (t5) target;
                handler.post(runnable);

                break;
            case 2:
                final ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) target;
                ScopedRunnable scopedRunnable;
                if (runnable instanceof ScopedRunnable) {
                    scopedRunnable = (ScopedRunnable) runnable;
                } else {
                    // Wrapping plain runnables keeps every queued item a ScopedRunnable, which the
                    // cast while draining the queue relies on.
                    scopedRunnable = new ScopedRunnable(1, runnable);
                }

                final int runnablePriority = scopedRunnable.priority;
                // A priority of -1 skips cancellation entirely, and tasks with priority -1 are
                // never cancelled by others.
                if (runnablePriority != -1) {
                    // Drop queued tasks and flag the running one whose priority is not above the new task's
                    ArrayList<Runnable> pendingTasks = new ArrayList<>();
                    // The queue is emptied into the list so its entries can be filtered; survivors
                    // are resubmitted in their original order below. Example: new priority 5 with
                    // queued priorities 3, -1 and 7 cancels and drops 3, then requeues -1 and 7.
                    threadPoolExecutor.getQueue().drainTo(pendingTasks);
                    if (!pendingTasks.isEmpty()) {
                        Iterator<Runnable> iterator = pendingTasks.iterator();
                        while (iterator.hasNext()) {
                            final ScopedRunnable pendingRunnable = (ScopedRunnable) iterator.next();
                            final int pendingRunnablePriority = pendingRunnable.priority;
                            if (pendingRunnablePriority != -1 && pendingRunnablePriority <= runnablePriority) {
                                pendingRunnable.cancelled.set(true);
                                iterator.remove();
                            }
                        }
                        for (Runnable pendingTask : pendingTasks) {
                            threadPoolExecutor.execute(pendingTask);
                        }
                    }
                    // This executor's running task is flagged under the same rule as queued ones;
                    // it is not removed, only marked through cancelled.
                    final ScopedRunnable activeRunnable = (ScopedRunnable) running.get();
                    if (activeRunnable != null) {
                        final int activeRunnablePriority = activeRunnable.priority;
                        if (activeRunnablePriority != -1 && activeRunnablePriority <= runnablePriority) {
                            activeRunnable.cancelled.set(true);
                        }
                    }
                }
                scopedRunnable.current = running;
                threadPoolExecutor.execute(scopedRunnable);

                break;
            case 3:
                ((Handler) target).post(runnable);
                break;
            case 4:
                ((t5) target).post(runnable);
                break;
            case 5:
                ((Executor) target).execute(new TaskRunnable(3, runnable));
                break;
            default:
                // Any other kind expects the MeasurementService; its scheduler is checked with
                // checkInitialized before the task is queued.
                MeasurementScheduler scheduler = ((MeasurementService) target).scheduler;
                MeasurementService.checkInitialized(scheduler);
                scheduler.enqueue(runnable);
                break;
        }
    }

    public TaskExecutor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
