/*
 * Abstract queue that accepts runnables through post and reports emptiness.
 */
package tasks;

public abstract class RunnableQueue {
    public abstract RunnableQueue post(Runnable runnable);

    public abstract boolean isEmpty();

}
