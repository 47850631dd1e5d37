/*
 * A RunnableQueue that keeps posted runnables in a list while completed is false. Once completed
 * is true, post runs each new runnable at once on the caller's thread.
 */
package app.task;

import tasks.RunnableQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * runs a posted runnable at once when completed, otherwise queues it
 */
public final class DeferredTask extends RunnableQueue {
    public final Object lock;
    public final List<Runnable> continuations;
    public boolean completed = false;

    public DeferredTask() {
        this.lock = new Object();
        this.continuations = new ArrayList<>();
    }

    @Override
    public final RunnableQueue post(Runnable continuation) {
        synchronized (lock) {
            if (completed) {
                // The runnable runs while the lock is held, so posts from other threads wait until
                // it returns.
                continuation.run();
            } else {
                continuations.add(continuation);
            }
        }
        return this;
    }

    @Override
    public final boolean isEmpty() {
        synchronized (lock) {
            // Reports the completed flag, not whether the list of runnables has any entries.
            return completed;
        }
    }
}
