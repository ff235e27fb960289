/* Stand-in for play-services-tasks' internal runnable behind Tasks.call (17.2.1 serves it only obfuscated). */
package unnamed;

import java.util.concurrent.Callable;

/** Runs a callable and completes the task with its result or with what it threw. */
final class TaskRunnable<TResult> implements Runnable {
    private final TaskSource<TResult> task;
    private final Callable<TResult> callable;

    TaskRunnable(TaskSource<TResult> task, Callable<TResult> callable) {
        this.task = task;
        this.callable = callable;
    }

    @Override
    public void run() {
        try {
            task.setResult(callable.call());
        } catch (Exception e) {
            task.setException(e);
        } catch (Throwable t) {
            task.setException(new RuntimeException(t));
        }
    }
}
