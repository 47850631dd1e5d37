/*
 * Runs background work on one shared thread pool sized from the CPU count, for plain Runnables and
 * for AsyncTasks. A SynchronousQueue hands each task straight to a thread, so nothing waits in a
 * queue, and a task that finds every thread busy is rejected.
 */
package app.task;

import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    /**
     * Core size is the CPU count and the maximum is twice that plus one, so 4 CPUs give 4 and 9;
     * threads above the core size stop after 20 idle seconds.
     */
    public static ExecutorService threadPool;

    static {
        // 默认线程池
        int cpuCount = Runtime.getRuntime().availableProcessors();
        // 可以增加线程最大数量
        threadPool = new ThreadPoolExecutor(cpuCount, 2 * cpuCount + 1,
                20L, TimeUnit.SECONDS,
                new SynchronousQueue<>());

    }

    public static void execute(Runnable runnable) {
        // A rejection from a full pool is caught and printed, and the runnable never runs.
        try {
            threadPool.execute(runnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * AsyncTask使用自定义线程池执行, 低版本使用默认方式
     */
    public static <Params, Progress, Result> void executeAsync(AsyncTask<Params, Progress, Result> task,
                                                               Params... params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(threadPool, params);
        } else {
            task.execute(params);
        }
    }
}
