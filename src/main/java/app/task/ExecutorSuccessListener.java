/*
 * Hands every completed task to an OnCompleteListener on a chosen executor, whatever the task's
 * outcome. Calling cancel clears the callback under a lock, so a dispatch that has not run yet is
 * dropped.
 */
package app.task;

import tasks.CancellableListener;
import tasks.OnCompleteListener;
import tasks.Task;

import java.util.concurrent.Executor;

/**
 * dispatches completion for task
 */
public final class ExecutorSuccessListener<TResult> implements CancellableListener<TResult> {

    public final Object lock;
    public OnCompleteListener<TResult> callback;
    public Executor executor;

    public ExecutorSuccessListener(Executor executor, OnCompleteListener<TResult> callback) {
        lock = new Object();
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // No outcome is checked here, so the callback has to inspect the task itself to tell
        // success, failure and cancellation apart.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                synchronized (lock) {
                    if (callback != null) {
                        callback.onComplete(task);
                    }
                }
            }
        });
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            callback = null;
        }
    }
}
