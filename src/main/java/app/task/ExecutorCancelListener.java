/*
 * Forwards a task's cancellation to an OnCanceledListener on a chosen executor. Calling cancel
 * detaches the listener, so a dispatch that is queued but has not run yet does nothing.
 */
package app.task;

import tasks.CancellableListener;
import tasks.OnCanceledListener;
import tasks.Task;

import java.util.concurrent.Executor;

public final class ExecutorCancelListener<TResult> implements CancellableListener<TResult> {

    public final Object lock;
    public OnCanceledListener callback;
    public Executor executor;

    public ExecutorCancelListener(Executor executor, OnCanceledListener callback) {
        lock = new Object();
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Only a canceled task schedules the callback; success and failure are ignored here.
        if (task.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    // The callback runs while the lock is held, so cancel waits for a call already
                    // in progress to finish.
                    synchronized (lock) {
                        if (callback != null) {
                            callback.onCanceled();
                        }
                    }
                }
            });
        }
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            callback = null;
        }
    }
}
