/*
 * Static helpers for making and combining Task objects. whenAll joins many tasks into one
 * Task<Void> through a shared CompletionCounter, and allAsList and whenAllResult build on it to
 * return either the input tasks or their results. callAsync runs a Callable on an executor and
 * feeds its outcome into a TaskCompletionSource. BlockingCallback lets a thread wait on a latch
 * until a task reports any outcome.
 */
package app.task;

import android.os.Looper;

import tasks.Continuation;
import tasks.OnCanceledListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.Task;
import tasks.TaskCompletionSource;
import tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

/**
 * 异步任务
 */
public final class Tasks {
    /**
     * Returns a task that is already complete with the given value, which may be null.
     */
    public static <TResult> Task<TResult> forResult(TResult tResult) {
        TaskCompletionSource<TResult> completionSource = new TaskCompletionSource<>();
        completionSource.setResult(tResult);
        return completionSource.getTask();
    }

    public static Task<List<Task<?>>> allAsList(Collection<? extends Task<?>> tasks) {
        // The list holds the input tasks themselves, in the collection's iteration order, not
        // their results.
        return whenAll(tasks).continueWith(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                List<Task<?>> result = new ArrayList<>(tasks.size());
                result.addAll(tasks);
                return result;
            }
        });
    }

    /**
     * Reads the outcome without waiting, so the task should already be complete. Any outcome other
     * than success, cancellation included, becomes an ExecutionException wrapping getException.
     */
    public static <TResult> TResult await(Task<TResult> task) throws ExecutionException {
        if (task.isSuccessful()) {
            return task.getResult();
        } else {
            throw new ExecutionException(task.getException());
        }
    }

    public static void assertBackgroundThread(String errorMessage) {
        // Compares the calling thread's Looper with the main Looper, so a thread that has no
        // Looper passes the check.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static Task<Void> whenAll(Collection<? extends Task<?>> tasks) {
        // An empty collection returns a task that has already succeeded, instead of a counter that
        // expects zero callbacks and never fires.
        if (tasks.isEmpty()) {
            return forResult(null);
        }
        // Every entry is checked before any listener is attached, so a null entry leaves no task
        // half-registered.
        for (Task<?> task : tasks) {
            if (task == null) {
                throw new NullPointerException("task can not is null");
            }
        }
        TaskImpl<Void> result = new TaskImpl<>();
        CompletionCounter<Void> counter = new CompletionCounter<>(tasks.size(), result);
        // The same counter is registered for success, failure and cancellation on the direct
        // executor, so each task adds one to the count. With two tasks, the result settles on the
        // second callback.
        for (Task task : tasks) {
            task.addOnSuccessListener(TaskExecutors.getDirectExecutor(), counter);
            task.addOnFailureListener(TaskExecutors.getDirectExecutor(), counter);
            task.addOnCanceledListener(TaskExecutors.getDirectExecutor(), counter);
        }
        return result;
    }

    public static <TResult> Task<List<TResult>> whenAllResult(Collection<? extends Task<?>> tasks) {
        // Results are collected in the collection's iteration order and cast to TResult without
        // any type check.
        return whenAll(tasks).continueWith(new Continuation() {
            @Override
            public Object then(Task task) throws Exception {
                List<TResult> result = new ArrayList<>();
                for (Task<?> task1 : tasks) {
                    result.add((TResult) task1.getResult());
                }
                return result;
            }
        });
    }

    /**
     * Unlike the other helpers, this is an instance method, so calling it needs a Tasks object.
     */
    public final <TResult> Task<TResult> callAsync(Executor executor, Callable<TResult> callable) {
        TaskCompletionSource<TResult> taskCompletionSource = new TaskCompletionSource<>();
        try {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        taskCompletionSource.setResult(callable.call());
                    } catch (Exception e) {
                        taskCompletionSource.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            // If the executor refuses the runnable, the exception fails the returned task instead
            // of reaching the caller.
            taskCompletionSource.setException(e);
        }
        return taskCompletionSource.getTask();
    }

    /**
     * counts down on any outcome
     */
    public static final class BlockingCallback<TResult> implements
            OnCanceledListener,
            OnFailureListener,
            OnSuccessListener<TResult> {

        /**
         * The latch starts at one, so the first outcome of any kind releases every thread waiting
         * on it.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        @Override
        public void onCanceled() {
            latch.countDown();
        }

        @Override
        public void onFailure(Exception e) {
            latch.countDown();
        }

        @Override
        public void onSuccess(TResult tResult) {
            latch.countDown();
        }
    }
}
