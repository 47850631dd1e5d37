/*
 * Supplies two kinds of executors: a fresh background thread pool sized from the processor count,
 * and one shared executor that posts work to the Android main thread through a single INSTANCE.
 */
package app.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务线程池
 */
public final class DefaultExecutors {
    public static final DefaultExecutors INSTANCE = new DefaultExecutors();

    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    public static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * Example: with 4 processors, the core size is 5 and the maximum size is 9.
     */
    public static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;

    public final Executor mainExecutor;

    /**
     * Each call builds a separate pool, and this class keeps no reference to it.
     */
    public static ExecutorService newBackgroundPool() {
        // Because the LinkedBlockingQueue has no bound, extra work waits in the queue and no
        // threads are started beyond the core size.
        ThreadPoolExecutor poolExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE,
                1L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        // Core threads may also exit after one idle second, so a pool left unused ends up with no
        // live threads.
        poolExecutor.allowCoreThreadTimeOut(true);
        return poolExecutor;
    }

    public DefaultExecutors() {
        mainExecutor = new MainThreadExecutor();
    }

    public static Executor getMainExecutor() {
        return INSTANCE.mainExecutor;
    }

    /**
     * main thread execute
     */
    public static final class MainThreadExecutor implements Executor {

        @Override
        public void execute(Runnable command) {
            // Posting always queues the command on the main looper, even when the caller is
            // already on the main thread, so the command never runs inline.
            new Handler(Looper.getMainLooper()).post(command);
        }
    }
}
