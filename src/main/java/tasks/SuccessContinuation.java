package tasks;

/**
 * {@link Continuation} that supports asynchronous execution.
 * <p> Register this continuation to a {@link Task} using {@link Task#onSuccessTask(Executor, SuccessContinuation)}.</p>
 */
public interface SuccessContinuation<TResult, TContinuationResult> {
    /** Create a {@link Task} to continue with the previous {@link Task}. */
    public abstract Task<TContinuationResult> then(TResult result) throws Exception ;
}
