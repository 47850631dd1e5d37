package tasks;

/**
 * CancellableListener
 * Internal completion listener that can be cancelled so it is no longer notified.
 */
public interface CancellableListener<TResult> {
    /**
     * This method is called when the task completed
     *
     * @param task task
     */
    void onComplete(Task<TResult> task);


    /**
     * This method is called to stop notifying this listener
     */
    void cancel();

}
