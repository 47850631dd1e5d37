package tasks;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

public final class TaskExecutors {
    /**
     * Single shared instance, created when the class loads; the static getters only read its
     * executors.
     */
    public static final TaskExecutors INSTANCE = new TaskExecutors();
    public final ExecutorService backgroundExecutor ;
    public final Executor directExecutor;
    public final Executor lightweightExecutor;

    public TaskExecutors() {
        backgroundExecutor = app.task.DefaultExecutors.newBackgroundPool();
        directExecutor = new DirectExecutor();
        lightweightExecutor = app.task.DefaultExecutors.getMainExecutor();
    }

    /**
     * Get the static background executor.
     */
    public static ExecutorService getBackgroundExecutor() {
        return INSTANCE.backgroundExecutor;
    }

    /**
     * Get the lightweight executor that listeners use by default.
     */
    public static Executor getLightweightExecutor() {
        return INSTANCE.lightweightExecutor;
    }

    /**
     * Get a direct executor appropriate for simple operations such as notifying waiters.
     */
    public static Executor getDirectExecutor() {
        return INSTANCE.directExecutor;
    }

    /**
     * Runs the command on the calling thread before execute returns. Listeners using it therefore
     * run while the completing task still holds its lock.
     */
    public static final class DirectExecutor implements Executor {

        @Override
        public final void execute(Runnable command) {
            command.run();
        }
    }
}
