/*
 * Forwards a task's failure to an OnFailureListener on a chosen executor. Calling cancel clears
 * the callback under a lock, so a queued dispatch that runs later finds null and does nothing.
 */
package app.task;

import tasks.CancellableListener;
import tasks.OnFailureListener;
import tasks.Task;

import java.util.concurrent.Executor;

/**
 * dispatcher failure for task
 */
public final class ExecutorErrorListener<TResult> implements CancellableListener<TResult> {

    public final Object lock;
    public OnFailureListener callback;
    public Executor executor;

    public ExecutorErrorListener(Executor executor, OnFailureListener callback) {
        lock = new Object();
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // A failure here means the task is neither successful nor canceled, so a canceled task
        // never reaches onFailure.
        if (!task.isSuccessful() && !task.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (callback != null) {
                            // getException is called when the queued runnable runs on the
                            // executor, not at the moment onComplete fired.
                            callback.onFailure(task.getException());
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
