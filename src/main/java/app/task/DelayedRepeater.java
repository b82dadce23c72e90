/*
 * Drives a repeating task through View.postDelayed. start posts one TickRunnable after
 * initialDelay, and each tick runs the task, then reposts itself with the delay the strategy
 * returns for the run count. nextRunTime records when the pending tick is due; pause uses it to
 * store the remaining time in pendingDelay before removing the callback, and a later start reposts
 * after that remainder. started is never cleared, so initialDelay applies only to the first start.
 */
package app.task;

import android.os.SystemClock;
import android.view.View;

/**
 * 支持延迟、间隔和暂停/继续的周期性任务调度器。
 * <p>
 * 功能特性:
 * - 可在指定 View 上调度任务。
 * - 首次执行前有初始延迟 (initialDelay)。
 * - 后续执行间隔可通过 IntervalStrategy 动态决定。
 * - 支持暂停和继续，并能从断点处继续调度。
 */
public class DelayedRepeater {

    public interface IntervalStrategy {
        /**
         * runCount is the number of completed runs, so the delay after the first run is asked for
         * with 1.
         */
        long getDelay(int runCount);
    }

    // 固定的执行间隔策略
    public static class FixedInterval implements IntervalStrategy {
        private final long delayMs;

        public FixedInterval(long delayMs) {
            this.delayMs = delayMs;
        }

        @Override
        public long getDelay(int runCount) {
            return delayMs;
        }
    }


    // 内部接口，抽象调度行为
    private interface Scheduler {
        void postDelayed(Runnable r, long delayMs);

        void cancel(Runnable r);
    }

    // 基于 View 的调度器实现
    private static class ViewScheduler implements Scheduler {
        private final View view;

        private ViewScheduler(View view) {
            this.view = view;
        }

        @Override
        public void postDelayed(Runnable r, long delayMs) {
            view.postDelayed(r, delayMs);
        }

        @Override
        public void cancel(Runnable r) {
            view.removeCallbacks(r);
        }
    }


    private final Scheduler scheduler;
    private final class TickRunnable implements Runnable {
        private final Runnable task;

        public TickRunnable(Runnable task) {
            this.task = task;
        }

        @Override
        public void run() {
            if (!started || paused) return;

            task.run();
            runCount++;

            // Checked again because the task itself may have called pause, which cannot remove
            // this already running callback; without the check the tick would be reposted while
            // paused.
            if (started && !paused) {
                long nextDelay = strategy.getDelay(runCount);
                nextRunTime = SystemClock.uptimeMillis() + nextDelay;
                scheduler.postDelayed(this, nextDelay);
            }
        }
    }

    private final Runnable tick;
    private final long initialDelay;
    private final IntervalStrategy strategy;

    private boolean started = false;
    private boolean paused = false;

    private long nextRunTime = 0;
    /**
     * A value of -1 means no remainder is saved; start treats it as a zero delay.
     */
    private long pendingDelay = -1;

    private int runCount = 0;

    // 私有构造函数，通过静态工厂方法创建实例
    private DelayedRepeater(Scheduler scheduler, long initialDelay, IntervalStrategy strategy, Runnable task) {
        this.scheduler = scheduler;
        this.initialDelay = initialDelay;
        this.strategy = strategy;
        this.tick = new TickRunnable(task);
    }

    public static DelayedRepeater createFixedInterval(View view, long initialDelay, long fixedInterval, Runnable task) {
        return new DelayedRepeater(new ViewScheduler(view), initialDelay, new FixedInterval(fixedInterval), task);
    }

    public static DelayedRepeater create(View view, long initialDelay, IntervalStrategy strategy, Runnable task) {
        return new DelayedRepeater(new ViewScheduler(view), initialDelay, strategy, task);
    }

    /**
     * 暂停调度。
     *
     * @return true 如果成功暂停，false 如果未启动或已在暂停中。
     */
    public boolean pause() {
        if (!started || paused) return false;

        if (nextRunTime > 0) {
            long now = SystemClock.uptimeMillis();
            long remaining = nextRunTime - now;
            // A tick that is overdue but not yet run gives a negative remainder, which is clamped
            // to 0 so resuming runs it at once. With a 1000 ms interval paused 300 ms after
            // posting, pendingDelay is 700.
            pendingDelay = remaining >= 0 ? remaining : 0;
            scheduler.cancel(tick);
        } else {
            pendingDelay = 0;
        }

        paused = true;
        return true;
    }

    /**
     * 开始或继续调度。
     *
     * @return true 如果成功启动或继续，false 如果已在运行中。
     */
    public boolean start() {
        if (started && !paused) return false;

        if (started) {
            long delay = (pendingDelay >= 0) ? pendingDelay : 0;
            pendingDelay = -1;
            nextRunTime = SystemClock.uptimeMillis() + delay;
            // Only the first run after resuming waits the saved remainder; later runs use the
            // strategy again.
            scheduler.postDelayed(tick, delay);
            paused = false;
        } else {
            started = true;
            paused = false;
            nextRunTime = SystemClock.uptimeMillis() + initialDelay;
            scheduler.postDelayed(tick, initialDelay);
        }

        return true;
    }
}
