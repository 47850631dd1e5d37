package tasks;

import app.task.TaskImpl;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Tasks {
    /**
     * Shared factory behind call and callInBackground.
     */
    public static app.task.Tasks factory = new app.task.Tasks();


    /**
     * Creates already canceled Task
     *
     * @param <TResult> type of TResult
     * @return Task<TResult>
     */
    public static <TResult> Task<TResult> cancelled() {
        // A new task is never complete, so trySetCanceled always succeeds here.
        TaskImpl<TResult> taskImpl = new TaskImpl<>();
        taskImpl.trySetCanceled();
        return taskImpl;
    }

    /**
     * Creates already failed Task
     *
     * @param exception exception from task error
     * @param <TResult> type of TResult
     * @return Task<TResult>
     */
    public static <TResult> Task<TResult> forException(Exception exception) {
        // A null exception still completes the task; getException then returns null and
        // isSuccessful reports true.
        TaskCompletionSource<TResult> taskCompletionSource = new TaskCompletionSource<TResult>();
        taskCompletionSource.setException(exception);
        return taskCompletionSource.getTask();
    }

    /**
     * Creates already success Task, the result is the input
     *
     * @param result   result
     * @param <TResult> type of TResult
     * @return Task<TResult>
     */
    public static <TResult> Task<TResult> forResult(TResult result) {
        // The task is already complete, so listeners added later are called at once.
        return app.task.Tasks.forResult(result);
    }

    /**
     * Creates aggregated Task, just waiting for all getting completed with their result.
     * the result is the collection of the tasks.
     *
     * @param taskList collection of the tasks.
     * @return Task<List<Task<?>>>
     */
    public static Task<List<Task<?>>> whenAllResults(Collection<? extends Task<?>> taskList) {
        return app.task.Tasks.allAsList(taskList);
    }

    /**
     * Creates new Task for the given callable on the given executor
     *
     * @param executor The Executor you want tasks to execute in
     * @param callable execute The Callable thread
     * @param <TResult> type of TResult
     * @return Task<TResult> task
     */
    public static <TResult> Task<TResult> call(Executor executor, Callable<TResult> callable) {
        return factory.callAsync(executor, callable);
    }

    /**
     * Creates new Task for the given callable on the direct executor
     *
     * @param callable execute The Callable thread
     * @param <TResult> type of TResult
     * @return Task<TResult> task
     */
    public static <TResult> Task<TResult> call(Callable<TResult> callable) {
        // The direct executor runs any command it is given on the thread that calls execute.
        return factory.callAsync(TaskExecutors.getDirectExecutor(), callable);
    }

    /**
     * Creates aggregated Task of collection, just waiting for all getting completed with their result.
     * the result is the collection of the tasks.
     *
     * @param argCallableList collection of the tasks.
     * @return Task<List<Task<?>>>
     */
    public static Task<List<Task<?>>> whenAllResults(Task<?>... argCallableList) {
        // Arrays.asList wraps the array without copying it; later changes to the array show
        // through the list.
        return app.task.Tasks.allAsList(Arrays.asList(argCallableList));
    }

    /**
     * calls when your are ready to block on current task. This is for Task across the threads
     *
     * @param task   input task
     * @param <TResult> return value
     * @return TResult
     * @throws ExecutionException   on thread executions
     * @throws InterruptedException on Interrupted threads scenario
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException, InterruptedException {
        // This check must come first, even when the task is already complete.
        app.task.Tasks.assertBackgroundThread("await must not be called on the UI thread");
        // A completed task needs no listener or latch, so return its outcome directly.
        if (task.isComplete()) {
            return app.task.Tasks.await(task);
        }
        final app.task.Tasks.BlockingCallback callback = new app.task.Tasks.BlockingCallback();
        // The callback is registered through the default lightweight executor. If this thread were
        // the one that executor runs on, the callback could never run and the latch would never
        // open.
        task.addOnSuccessListener(callback).addOnFailureListener(callback);
        callback.latch.await();
        // The outcome is read from the task after the wait, not from the callback.
        return app.task.Tasks.await(task);
    }

    /**
     * calls when your are ready to block on current task. This is for Task across the threads
     *
     * @param task   input task
     * @param timeout time out for blocking thread
     * @param unit    TimeUnit instance
     * @param <TResult> return value
     * @return TResult
     * @throws ExecutionException    on thread executions
     * @throws InterruptedException  on Interrupted threads scenario
     * @throws TimeoutException on blocking thread timeout scenario
     */
    public static <TResult> TResult await(Task<TResult> task, long timeout, TimeUnit unit) throws ExecutionException, InterruptedException, TimeoutException {
        // Must be called on a background thread, as in the untimed await.
        app.task.Tasks.assertBackgroundThread("await must not be called on the UI thread");
        // The timeout covers only the wait. An already complete task returns even with a zero
        // timeout.
        if (!task.isComplete()) {
            final app.task.Tasks.BlockingCallback callback = new app.task.Tasks.BlockingCallback();
            task.addOnSuccessListener(callback).addOnFailureListener(callback);
            // await returns false when time runs out; for example, timeout 0 on an unfinished task
            // throws at once.
            if (!callback.latch.await(timeout, unit)) {
                throw new TimeoutException("Timed out waiting for Task");
            }
        }
        return app.task.Tasks.await(task);
    }

    /**
     * Creates aggregated Task of collection, just waiting for all getting completed.
     * the result is the list of the results of the tasks.
     *
     * @param argCallableList collection of the tasks.
     * @return Task<List<TResult>>
     */
    public static <TResult> Task<List<TResult>> whenAllValues(Collection<? extends Task<TResult>> argCallableList) {
        return app.task.Tasks.whenAllResult(argCallableList);
    }

    /**
     * Creates aggregated Task of collection, just waiting for all getting completed.
     * the result is the list of the results of the tasks.
     *
     * @param argCallableList collection of the tasks.
     * @return Task<List<TResult>>
     */
    public static <TResult> Task<List<TResult>> whenAllValues(Task<?>... argCallableList) {
        // The varargs array is wrapped as a list, as in whenAllResults.
        return app.task.Tasks.whenAllResult(Arrays.asList(argCallableList));
    }

    /**
     * Creates aggregated Task of collection, just waiting for all getting completed with their result.
     * The Result is null or exception
     *
     * @param taskList collection of the tasks.
     * @return Task<Void>
     */
    public static Task<Void> whenAll(Collection<? extends Task<?>> taskList) {
        return app.task.Tasks.whenAll(taskList);
    }

    /**
     * Creates new Task for the given callable on the background executor
     *
     * @param callable execute The Callable thread
     * @param <TResult> type of TResult
     * @return Task<TResult> task
     */
    public static <TResult> Task<TResult> callInBackground(Callable<TResult> callable) {
        // Runs on the shared background pool from TaskExecutors.
        return factory.callAsync(TaskExecutors.getBackgroundExecutor(), callable);
    }


    /**
     * Creates aggregated Task of collection, just waiting for all getting completed with their result.
     * The Result is null or exception
     *
     * @param argCallableList collection of the tasks.
     * @return Task<Void>
     */
    public static Task<Void> whenAll(Task<?>... argCallableList) {
        return app.task.Tasks.whenAll(Arrays.asList(argCallableList));
    }
}
