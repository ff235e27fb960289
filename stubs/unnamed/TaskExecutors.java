/* Stand-in for play-services-tasks' task executors (17.2.1 makes public only MAIN_THREAD; its direct executor is internal). */
package unnamed;

import java.util.concurrent.Executor;

/** DEFAULT runs continuations on the main thread; LISTENER runs a listener at once on the thread that completes the task. */
public final class TaskExecutors {
    public static final Executor DEFAULT = com.google.android.gms.tasks.TaskExecutors.MAIN_THREAD;
    public static final Executor LISTENER = Runnable::run;

    private TaskExecutors() {
    }
}
