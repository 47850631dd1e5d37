/*
 * Runs the runnables held in a shared DeferredTask at most once, and exposes that DeferredTask as
 * a RunnableQueue.
 */
package tasks;

import app.task.DeferredTask;

public class CallbackDispatcher {
    public DeferredTask callbacks = new DeferredTask();

    public void runCallbacks(){
        DeferredTask callbacks = this.callbacks;
        // The unlocked check skips locking once the callbacks have run, and the re-check under the
        // lock keeps two racing threads from running them twice.
        if (!callbacks.completed) {
            synchronized (callbacks.lock) {
                if (callbacks.completed) return;
                callbacks.completed = true;
                for (Runnable runnable: callbacks.continuations){
                    runnable.run();
                }
            }
        }
    }

    public RunnableQueue getCallbacks (){
        return callbacks;
    }
}
