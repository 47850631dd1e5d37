package tasks;

/**
 * Schedules further work on a {@link Task}
 *
 * <p> Register this continuation to a {@link Task} using {@link Task#continueWith(Executor, Continuation)}.</p>
 */
public interface Continuation<TResult, TContinuationResult> {
    /**
     * Receives the finished task itself, so it can inspect the failure as well as the result.
     */
    TContinuationResult then(Task<TResult> task) throws Exception;
}
