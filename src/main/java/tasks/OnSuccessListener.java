package tasks;

/**
 * Listener called when a {@link Task} completes successfully
 * <p> Register an instance of this class to a {@link Task} using {@link Task#addOnSuccessListener(OnSuccessListener)} or {@link Task#addOnSuccessListener(Executor, OnSuccessListener)}</p>
 *
 * @param <TResult>  the return type of {@code onSuccess}
 */
public interface OnSuccessListener<TResult> {
    /**
     * This method is called when a {@link Task} completes successfully
     *
     * @param result result of the completed {@link Task}
     */
    void onSuccess(TResult result);
}
