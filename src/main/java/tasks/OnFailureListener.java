package tasks;

/**
 * Listener called when a {@link Task} fails.
 * <p> Register an instance of this class to a {@link Task} using {@link Task#addOnFailureListener(OnFailureListener)} or {@link Task#addOnFailureListener(Executor, OnFailureListener)}.
 */
public interface OnFailureListener {
    /**
     * Runs when a {@link Task} fails.
     *
     * @param exception failure reason
     */
    void onFailure(Exception exception);
}
