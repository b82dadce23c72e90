/*
 * Builds fixed-size ThreadPoolExecutors. newPool makes a fresh pool per call, while the getters
 * lazily create one shared pool each for network, network image, IO and quick single-thread work.
 * Each getter uses double-checked locking on a volatile field and the class monitor, so each pool
 * is built at most once, and nothing here shuts it down.
 */
package app.task;

import android.os.Looper;

import math.MathUtil;
import app.util4.MemoryUtil;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ThreadPools {

    /**
     * Core and maximum size are equal and the queue is unbounded, so the pool never grows beyond
     * corePoolSize and extra tasks wait in order. Shutting the pool down is left to the caller, as
     * findDuplicates does.
     */
    public static ThreadPoolExecutor newPool(final String name, int corePoolSize) {
        return new ThreadPoolExecutor(corePoolSize, corePoolSize, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>(),
                new NamedThreadFactory(name));
    }

    /**
     * The memory checks come first, so a low-memory device gets 2 threads and one under 4 GB gets
     * 3, regardless of processor count.
     */
    private static int computePoolSize() {
        if (MemoryUtil.isLowMemory()) {
            return 2;
        }
        if (MemoryUtil.isMemoryUnder4Gb()) {
            return 3;
        }
        // CPU核心数 + 1，限制在 3 到 6 之间
        return MathUtil.clamp(Runtime.getRuntime().availableProcessors() + 1, 3, 6);
    }

    // 网络线程池
    private static volatile ThreadPoolExecutor netExecutor;

    public static boolean isMainThread() {
        // True only on the thread that owns the main looper.
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    public static Executor getNetExecutor() {
        if (netExecutor == null)
            synchronized (ThreadPools.class) {
                if (netExecutor == null) {
                    // 线程池参数:
                    // K个核心线程 (根据设备性能动态调整), 总数K
                    int corePoolSize = computePoolSize();
                    // The size is fixed once, when the pool is first requested; later memory
                    // changes do not resize it.
                    netExecutor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue<>(), new NamedThreadFactory("l-net"));
                }
            }
        return netExecutor;
    }

    // 网络图片线程池
    private static volatile ThreadPoolExecutor netImageExecutor;

    public static Executor getNetImageExecutor() {
        if (netImageExecutor == null)
            synchronized (ThreadPools.class) {
                if (netImageExecutor == null) {
                    // 线程池参数:
                    // K个核心线程 (根据设备性能动态调整), 总数K
                    int corePoolSize = computePoolSize();
                    netImageExecutor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue<>(), new NamedThreadFactory("l-netImage"));
                }
            }
        return netImageExecutor;
    }

    // IO 线程池
    private static volatile ThreadPoolExecutor ioExecutor;

    public static Executor getIoExecutor() {
        if (ioExecutor == null)
            synchronized (ThreadPools.class) {
                if (ioExecutor == null) {
                    // 线程池参数:
                    // K个核心线程 (根据设备性能动态调整), 总数K
                    int corePoolSize = computePoolSize();
                    ioExecutor = new ThreadPoolExecutor(corePoolSize, corePoolSize, 1, TimeUnit.MINUTES,
                            new LinkedBlockingQueue<>(), new NamedThreadFactory("l-io"));
                }
            }
        return ioExecutor;
    }

    // 单线程线程池
    private static volatile ThreadPoolExecutor quickExecutor;

    public static Executor getQuickExecutor() {
        if (quickExecutor == null)
            synchronized (ThreadPools.class) {
                if (quickExecutor == null) {
                    // One thread and a FIFO queue, so tasks run one at a time in submission order.
                    quickExecutor = new ThreadPoolExecutor(1, 1, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), new NamedThreadFactory("l-quick"));
                }
            }
        return quickExecutor;
    }

}
