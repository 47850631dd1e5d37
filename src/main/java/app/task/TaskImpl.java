/*
 * Implements a task that completes once, keeping its listeners, result, exception and cancel flag
 * under one lock. Producers finish it through setResult, setException or trySetCanceled. The first
 * of these calls marks it complete and runs notifyListeners, which hands the task to each
 * registered CancellableListener. The add-listener methods wrap user callbacks with an executor
 * and pass them to addListener, which queues the wrapper or, if the task is already complete,
 * calls it at once. onSuccessTask, continueWith and continueWithTask chain work by creating a new
 * TaskImpl and completing it from listeners on this one.
 */
package app.task;

import android.app.Activity;

import tasks.CancellableListener;
import tasks.Continuation;
import tasks.OnCanceledListener;
import tasks.OnCompleteListener;
import tasks.OnFailureListener;
import tasks.OnSuccessListener;
import tasks.SuccessContinuation;
import tasks.Task;
import tasks.TaskExecutors;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * @param <TResult> type of Task
 */
public final class TaskImpl<TResult> extends Task<TResult> {

    /**
     * Guards completed, result, exception and listeners, and is also the monitor that notifyAll
     * signals on completion.
     */
    public final Object lock = new Object();
    /**
     * Holds the pending listeners, and is set to null once notifyListeners has run, so it may only
     * be touched while the task is still incomplete.
     */
    public List<CancellableListener<TResult>> listeners;
    public boolean completed;
    public TResult result;
    public Exception exception;
    /**
     * Volatile so isCanceled can read it without the lock; it is written only inside
     * trySetCanceled while the lock is held.
     */
    public volatile boolean canceled;

    public TaskImpl (){
        listeners = new ArrayList<CancellableListener<TResult>>();
    }
    /**
     * Runs with the lock held, reentered from the setters, so each queued listener is called
     * before another thread can add a listener or read the new state. Checked exceptions from a
     * listener are wrapped in RuntimeException.
     */
    private void notifyListeners() {
        synchronized (lock) {
            for (CancellableListener<TResult> listener : listeners) {
                try {
                    listener.onComplete(this);
                } catch (RuntimeException runtimeException) {
                    throw runtimeException;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
            // Once the list is dropped, addListener sees completed under the same lock and never
            // reaches the list again.
            listeners = null;
        }
    }

    private Task<TResult> addListener(CancellableListener<TResult> listener) {

        // The completion check and the add share one synchronized block, so a listener is either
        // queued before notifyListeners runs or sees the task complete, and cannot fall between
        // the two.
        boolean isComplete;
        synchronized (lock) {
            isComplete = isComplete();
            if (!isComplete) {
                this.listeners.add(listener);
            }
        }
        // When the task is already complete, the listener is called on the caller's thread and
        // outside the lock, so a late listener still fires once.
        if (isComplete) listener.onComplete(this);

        return this;
    }

    @Override
    public final  boolean isComplete() {
        synchronized (lock) {
            return completed;
        }
    }

    @Override
    public final boolean isSuccessful() {
        synchronized (lock) {
            // Success means completed, not canceled and no exception, so setResult(null) counts as
            // success with a null result.
            return  completed && !isCanceled() && exception == null;
        }
    }

    @Override
    public final TResult getResult() {
        synchronized (this.lock) {
            // A failed task throws its exception wrapped in RuntimeException, while a canceled or
            // incomplete task returns the result field, which stays null.
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final <E extends Throwable> TResult getResult(Class<E> exceptionClass) throws E {
        synchronized (lock) {
            // For example, with IOException.class and a stored IOException, the original is
            // rethrown as E. With a stored IllegalStateException it falls through and is wrapped
            // in RuntimeException, and a null class always takes the wrapping path.
            if (exceptionClass != null && exceptionClass.isInstance(exception)) {
                throw exceptionClass.cast(exception);
            }
            if (exception != null) {
                throw new RuntimeException(exception);
            }
            return result;
        }
    }

    @Override
    public final Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public final boolean isCanceled() {
        return canceled;
    }

    @Override
    public final Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> onCompleteListener) {
        // The Activity overloads use the lightweight executor and register the wrapper with
        // ActivityListeners.cancelOnStop for the activity before adding it.
        ExecutorSuccessListener<TResult> listener = new ExecutorSuccessListener<TResult>(TaskExecutors.getLightweightExecutor(), onCompleteListener);
        ActivityListeners.cancelOnStop(activity, listener);
        return addListener(listener);
    }

    @Override
    public final Task<TResult> addOnCompleteListener(final Executor executor, final OnCompleteListener<TResult> listener) {
        return addListener(new ExecutorSuccessListener<TResult> (executor, listener));
    }

    @Override
    public final Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> onCompleteListener) {
        // Overloads without an executor delegate with the lightweight executor.
        return addOnCompleteListener(TaskExecutors.getLightweightExecutor(), onCompleteListener);
    }

    @Override
    public final Task<TResult> addOnFailureListener(Activity activity, OnFailureListener onFailureListener) {
        ExecutorErrorListener<TResult> listener = new ExecutorErrorListener<TResult> (TaskExecutors.getLightweightExecutor(), onFailureListener);
        ActivityListeners.cancelOnStop(activity, listener);
        return addListener(listener);
    }
    @Override
    public final Task<TResult> addOnFailureListener(OnFailureListener onFailureListener) {
        return addOnFailureListener(TaskExecutors.getLightweightExecutor(), onFailureListener);
    }

    @Override
    public final Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return addListener(new ExecutorErrorListener<TResult> (executor, listener));
    }

    @Override
    public final Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> onSuccessListener) {
        ExecutorCompletionListener<TResult> listener = new ExecutorCompletionListener<TResult> (TaskExecutors.getLightweightExecutor(), onSuccessListener);
        ActivityListeners.cancelOnStop(activity, listener);
        return addListener(listener);
    }

    @Override
    public final Task<TResult> addOnSuccessListener(final OnSuccessListener<TResult> listener) {
        return addOnSuccessListener(TaskExecutors.getLightweightExecutor(), listener);
    }

    @Override
    public final Task<TResult> addOnSuccessListener(final Executor executor, OnSuccessListener<TResult> listener) {
        return addListener(new ExecutorCompletionListener<TResult> (executor, listener));
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(SuccessContinuation<TResult, TContinuationResult> continuation) {
        return onSuccessTask(TaskExecutors.getLightweightExecutor(), continuation);
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor, final SuccessContinuation<TResult, TContinuationResult> continuation) {
        // The returned task follows this one: on success the continuation's task is awaited and
        // its outcome copied, and failure or cancellation of this task is forwarded directly.
        final TaskImpl<TContinuationResult> resultTask = new TaskImpl<TContinuationResult>();
        addOnSuccessListener(
                executor,
                new OnSuccessListener<TResult>() {
                    public final void onSuccess(TResult result) {
                        Task<TContinuationResult> continuationTask;
                        try {
                            SuccessContinuation<TResult, TContinuationResult> successContinuation = continuation;
                            // An exception thrown by the continuation fails resultTask and skips
                            // the rest.
                            continuationTask = successContinuation.then(result);
                        } catch (Exception exception) {
                            resultTask.setException(exception);
                            return;
                        }
                        // A null task from the continuation fails resultTask with
                        // NullPointerException, since there is nothing to wait on.
                        if (continuationTask == null) {
                            resultTask.setException(new NullPointerException("SuccessContinuation returned null"));
                            return;
                        }
                        continuationTask.addOnCompleteListener(new OnCompleteListener<TContinuationResult>() {
                            public final void onComplete(Task<TContinuationResult> completeTask) {
                                // Checked in this order: success copies the result, cancellation
                                // cancels, and anything else copies the exception.
                                if (completeTask.isSuccessful()) {
                                    resultTask.setResult(completeTask.getResult());
                                } else if (completeTask.isCanceled()) {
                                    resultTask.trySetCanceled();
                                } else {
                                    Exception exception = completeTask.getException();
                                    resultTask.setException(exception);
                                }
                            }
                        });
                    }
                }
        );

        // The failure and cancel forwards use the overloads without an executor, so they run on
        // the lightweight executor whatever executor was passed.
        addOnFailureListener(new OnFailureListener() {
            @Override
            public final void onFailure(Exception exception) {
                resultTask.setException(exception);
            }
        });

        addOnCanceledListener(new OnCanceledListener() {
            @Override
            public final void onCanceled() {
                resultTask.trySetCanceled();
            }
        });

        return resultTask;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation) {
        return continueWith(TaskExecutors.getLightweightExecutor(), continuation);
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, final Continuation<TResult, TContinuationResult> continuation) {
        final TaskImpl<TContinuationResult> resultTask = new TaskImpl<TContinuationResult>();
        addOnCompleteListener(
                executor,
                new OnCompleteListener<TResult>() {
                    public final void onComplete(Task<TResult> task) {
                        // A canceled source cancels resultTask without calling the continuation,
                        // while a failed source still reaches the continuation, which can read its
                        // exception.
                        if (task.isCanceled()) {
                            resultTask.trySetCanceled();
                            return;
                        }
                        try {
                            TContinuationResult continuationResult = continuation.then(task);
                            // The continuation's return value, null included, becomes the result,
                            // and a thrown exception fails resultTask instead.
                            resultTask.setResult(continuationResult);
                        } catch (Exception exception) {
                            resultTask.setException(exception);
                        }
                    }
                }
        );
        return resultTask;
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation) {
        return continueWithTask(TaskExecutors.getLightweightExecutor(), continuation);
    }

    @Override
    public final Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener onCanceledListener) {
        ExecutorCancelListener<TResult> listener = new ExecutorCancelListener<TResult> (TaskExecutors.getLightweightExecutor(), onCanceledListener);
        ActivityListeners.cancelOnStop(activity, listener);
        return addListener(listener);
    }

    @Override
    public final Task<TResult> addOnCanceledListener(OnCanceledListener onCanceledListener) {
        return addOnCanceledListener(TaskExecutors.getLightweightExecutor(), onCanceledListener);
    }

    @Override
    public final Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener onCanceledListener) {
        return addListener(new ExecutorCancelListener<TResult> (executor,onCanceledListener ));
    }

    @Override
    public final <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, final Continuation<TResult, Task<TContinuationResult>> continuation) {
        // Like continueWith, but the continuation returns a task whose outcome is copied into
        // resultTask once it completes, and a canceled source is still passed to the continuation.
        final TaskImpl<TContinuationResult> resultTask = new TaskImpl<TContinuationResult>();
        addOnCompleteListener(
                executor,
                new OnCompleteListener<TResult>() {
                    public final void onComplete(Task<TResult> task) {
                        Task<TContinuationResult> continuationTask;
                        try {
                            continuationTask = continuation.then(task);
                        } catch (Exception exception) {
                            resultTask.setException(exception);
                            return;
                        }
                        if (continuationTask == null) {
                            resultTask.setException(new NullPointerException("Continuation returned null"));
                            return;
                        }
                        continuationTask.addOnCompleteListener(new OnCompleteListener<TContinuationResult>() {
                            public final void onComplete(Task<TContinuationResult> completeTask) {
                                if (completeTask.isSuccessful()) {
                                    resultTask.setResult(completeTask.getResult());
                                } else if (completeTask.isCanceled()) {
                                    resultTask.trySetCanceled();
                                } else {
                                    Exception exception = completeTask.getException();
                                    resultTask.setException(exception);
                                }
                            }
                        });
                    }
                }
        );
        return resultTask ;
    }

    /**
     * Only the first of setException, setResult and trySetCanceled takes effect, and later calls
     * find completed set and do nothing.
     */
    public final void setException(Exception exception) {
        synchronized (lock) {
            if (!completed) {
                completed = true;
                this.exception = exception;
                // Wakes any thread waiting on the lock's monitor, and listeners are then notified
                // while the lock is still held.
                lock.notifyAll();
                notifyListeners();
            }
        }
    }

    public final void setResult(TResult result) {
        synchronized (lock) {
            if (!completed) {
                completed = true;
                this.result = result;
                lock.notifyAll();
                notifyListeners();
            }
        }
    }


    /**
     * Returns false when the task already completed by any path and true when this call canceled
     * it, leaving result and exception null.
     */
    public final boolean trySetCanceled() {
        synchronized (lock) {
            if (completed) {
                return false;
            }
            completed = true;
            canceled = true;
            lock.notifyAll();
            notifyListeners();
            return true;
        }
    }

}
