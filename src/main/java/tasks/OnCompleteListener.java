package tasks;

/**
 * Listener called when a {@link Task} completes successfully or not.
 *
 * Register an instance of this class to a {@link Task} using {@link Task#addOnCompleteListener(Executor, OnCompleteListener)}.
 */
public interface OnCompleteListener<TResult> {
    /**
     * Runs when a {@link Task} completes successfully or not. The passed {@link Task} is already complete.
     * */
    void onComplete(Task<TResult> result);
}
