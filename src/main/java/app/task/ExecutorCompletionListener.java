/*
 * Wraps an OnSuccessListener so that it runs on a given executor, but only when the finished task
 * succeeded and was not canceled. The runnable and cancel share one lock, so a runnable already
 * queued on the executor finds the listener null after cancel and does nothing.
 */
package app.task;

import tasks.CancellableListener;
import tasks.OnSuccessListener;
import tasks.Task;

import java.util.concurrent.Executor;

public final class ExecutorCompletionListener<TResult> implements CancellableListener<TResult> {
    public final Object lock = new Object();
    public OnSuccessListener<TResult> listener;
    public Executor executor;

    public ExecutorCompletionListener (Executor executor, OnSuccessListener<TResult> listener){
        this.listener= listener;
        this.executor = executor;
    }

    @Override
    public final void cancel() {
        synchronized (lock) {
            listener = null;
        }
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        if (task.isSuccessful() && !task.isCanceled()) {
            executor.execute(new Runnable() {
                @Override
                public final void run() {
                    // The null check and the call sit under one lock, so cancel waits while
                    // onSuccess is running and cannot clear the listener halfway through.
                    synchronized (lock) {
                        if (listener != null) {
                            listener.onSuccess(task.getResult());
                        }
                    }
                }
            });
        }

    }
}
