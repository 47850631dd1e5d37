/*
 * The producer side of a TaskImpl: callers finish the task through setResult or setException and
 * hand getTask to consumers.
 */
package tasks;

import app.task.TaskImpl;

public class TaskCompletionSource<TResult> {
    public final TaskImpl<TResult> task = new TaskImpl<>();

    public TaskCompletionSource (){
    }

    public TaskCompletionSource (RunnableQueue runnableQueue){
        // Posts a runnable that cancels the task whenever the queue runs it; trySetCanceled does
        // nothing if the task has already completed.
        runnableQueue.post(new Runnable() {
            @Override
            public void run() {
                taskOf(TaskCompletionSource.this).trySetCanceled();
            }
        });
    }

    public static TaskImpl taskOf(TaskCompletionSource completionSource){
        return completionSource.task;
    }

    public Task<TResult> getTask(){
        return  task;
    }

    public void setException(Exception exception){
        task.setException(exception);
    }

    public void setResult(TResult result){
        task.setResult(result);
    }

}
