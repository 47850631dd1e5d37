/*
 * Collects outcomes from a fixed number of tasks and, once as many callbacks as expected have
 * arrived, settles one shared TaskImpl. The result fails if any task failed, is canceled if a task
 * was canceled and none failed, and otherwise succeeds with a null result. Each callback updates
 * the count and flags under one lock and then checks whether it is done.
 */
package app.task;

import tasks.OnCanceledListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;

import java.util.concurrent.ExecutionException;

/**
 * task completion listener
 */
public final class CompletionCounter<TResult> implements OnCanceledListener, OnFailureListener,
        OnSuccessListener<TResult> {
    public final Object lock;
    public final int expectedCount;
    public final TaskImpl<Void> result;
    public int count;
    public Exception exception;
    public boolean completed;

    public CompletionCounter(int expectedCount, TaskImpl<Void> result) {
        this.lock = new Object();
        this.expectedCount = expectedCount;
        this.result = result;
    }

    /**
     * Example: with expectedCount 3 and the outcomes success, cancel, failure, the count reaches 3
     * on the third callback and exception is set, so the result fails with an ExecutionException.
     * A failure wins over a cancel.
     */
    private void notifyIfDone() {
        if (count >= expectedCount) {
            if (exception != null) {
                result.setException(new ExecutionException("a task failed", exception));
            } else if (completed) {
                result.trySetCanceled();
            } else {
                result.setResult(null);
            }
        }
    }

    @Override
    public void onCanceled() {
        synchronized (lock) {
            count++;
            // Here the completed flag only records that at least one task was canceled.
            completed = true;
            notifyIfDone();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        synchronized (lock) {
            count++;
            // A later failure overwrites an earlier one, so only the last exception seen gets
            // wrapped.
            this.exception = exception;
            notifyIfDone();
        }
    }

    @Override
    public void onSuccess(TResult tResult) {
        synchronized (lock) {
            count++;
            notifyIfDone();
        }
    }
}
