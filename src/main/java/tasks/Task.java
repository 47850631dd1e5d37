/*
 * Declares the operations of an asynchronous result: state checks, reading the result or its
 * exception, listeners for completion, success, failure and cancellation, and continuations that
 * produce new tasks. Each listener method comes in three forms: tied to an Activity, taking an
 * Executor, or with neither. Each listener method returns a Task of the same result type, so
 * registrations can be chained in one expression.
 */
package tasks;

import android.app.Activity;

import java.util.concurrent.Executor;

/**
 * The result of an asynchronous operation; app.task.TaskImpl is the implementation.
 *
 * @param <TResult> type of the result
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    public abstract TResult getResult();

    /**
     * Lets the caller name an exception type E that the method declares it may throw.
     */
    public abstract <E extends Throwable> TResult getResult(Class<E> exceptionClass) throws E;

    public abstract Exception getException();

    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(Executor executor, OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);

    public abstract Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<TResult> listener);

    public abstract Task<TResult> addOnCanceledListener(Activity activity, OnCanceledListener listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);

    public abstract Task<TResult> addOnCanceledListener(OnCanceledListener listener);

    /**
     * Continuations receive this task's result type and yield a Task of the continuation's result
     * type. Each has an overload that also takes an Executor.
     */
    public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(SuccessContinuation<TResult, TContinuationResult> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> onSuccessTask(Executor executor, SuccessContinuation<TResult, TContinuationResult> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(Continuation<TResult, TContinuationResult> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWith(Executor executor, Continuation<TResult, TContinuationResult> continuation);

    /**
     * Here the continuation itself returns a Task, yet the method returns
     * Task<TContinuationResult> rather than a task of a task.
     */
    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(Continuation<TResult, Task<TContinuationResult>> continuation);

    public abstract <TContinuationResult> Task<TContinuationResult> continueWithTask(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation);
}
