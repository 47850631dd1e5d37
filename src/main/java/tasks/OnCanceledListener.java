package tasks;

/**
 * Listener called when a {@link Task} is canceled.
 * <p>Register an instance of this class to a {@link Task} using {@link Task#addOnCanceledListener(OnCanceledListener)} or
 * {@link Task#addOnCanceledListener(Executor, OnCanceledListener)}.</p>
 */
public interface OnCanceledListener {
    /** This method is called when a {@link Task} is canceled. */
    void onCanceled();
}
