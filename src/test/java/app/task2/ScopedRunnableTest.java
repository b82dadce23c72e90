/*
 * Two TaskExecutors of size 2 and three latches hold one ScopedRunnable running on the first
 * executor. A ScopedRunnable with the same argument 5 run on the second executor leaves the
 * running task's cancelled flag clear, while one sent to the first executor sets it.
 */
package app.task2;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.thread.TaskExecutor;

/** A newer task flags the running task of its own executor, not that of another one. */
@RunWith(RobolectricTestRunner.class)
public class ScopedRunnableTest {

    @Test
    public void newTaskFlagsOnlyItsOwnExecutorsRunningTask() throws Exception {
        TaskExecutor first = new TaskExecutor(2);
        TaskExecutor second = new TaskExecutor(2);
        CountDownLatch started = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch otherDone = new CountDownLatch(1);
        ScopedRunnable running = new ScopedRunnable(5, () -> {
            started.countDown();
            try {
                // The wait is bounded, so the worker is freed after five seconds even if the test
                // fails before release is counted down.
                release.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException ignored) {
            }
        });
        first.execute(running);
        assertTrue(started.await(5, TimeUnit.SECONDS));
        second.execute(new ScopedRunnable(5, otherDone::countDown));
        // Waiting for the second executor's task to finish makes sure it has had its chance to
        // flag before the flag is checked.
        assertTrue(otherDone.await(5, TimeUnit.SECONDS));
        assertFalse(running.cancelled.get());
        first.execute(new ScopedRunnable(5, () -> { }));
        assertTrue(running.cancelled.get());
        release.countDown();
    }
}
