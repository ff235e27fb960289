/*
 * Static helpers around Google Play services Tasks. They make tasks that are already finished with
 * a result, an exception or cancellation, and they run a Callable on an executor. They also join
 * many tasks into one that finishes after all of them, collect those tasks or their results into a
 * list, and block a worker thread until a task ends. Joining and blocking both attach one listener
 * for success, failure and cancellation to each task through addCompletionListener. Null or empty
 * inputs return an already finished task and attach no listeners.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RecentlyNonNull;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Helpers for building, combining and blocking on Task results.
 */
public final class TaskUtils {
    @NonNull
    public static Task<Void> whenAll(@Nullable Task<?>... pendingTaskArr) {
        // A null or empty argument yields a task already completed with null.
        return (pendingTaskArr == null || pendingTaskArr.length == 0) ? forResult(null) : whenAllCollection(Arrays.asList(pendingTaskArr));
    }

    @NonNull
    public static Task<List<Task<?>>> collectTasks(@Nullable Collection<? extends Task<?>> collection) {
        if (collection == null || collection.isEmpty()) {
            return forResult(Collections.emptyList());
        }
        // Once every task has ended, a TaskListCollector built from the same collection continues
        // on the default executor to produce the list.
        return whenAllCollection(collection).continueWithTask(TaskExecutors.DEFAULT, new TaskListCollector(collection));
    }

    @Deprecated
    @NonNull

    public static <TResult> Task<TResult> callAsyncOn(@RecentlyNonNull Executor executor, @RecentlyNonNull Callable<TResult> callable) {
        Preconditions.checkNotNull(executor, "Executor must not be null");
        Preconditions.checkNotNull(callable, "Callback must not be null");
        TaskSource<TResult> taskCompletionSource = new TaskSource<>();
        // The source is returned at once, before the callable has run, and the TaskRunnable
        // completes it.
        executor.execute(new TaskRunnable(taskCompletionSource, callable));
        return taskCompletionSource;
    }

    public static <T> void addCompletionListener(Task<T> task, final CompositeListener<? super T> multiListener) {
        // All three outcomes go to the same listener on the listener executor, so it hears about a
        // task however that task ends.
        Executor executor = TaskExecutors.LISTENER;
        task.addOnSuccessListener(executor, multiListener);
        task.addOnFailureListener(executor, multiListener);
        task.addOnCanceledListener(executor, multiListener);
    }

    @NonNull
    public static Task<Void> whenAllCollection(@Nullable Collection<? extends Task<?>> tasks) {
        if (tasks == null || tasks.isEmpty()) {
            return forResult(null);
        }
        // Every element is checked before any listener is attached, so a null task throws
        // NullPointerException and leaves the other tasks untouched.
        for (Task<?> task : tasks) {
            Objects.requireNonNull(task, "null tasks are not accepted");
        }
        TaskSource<Void> taskCompletionSource = new TaskSource<>();
        // One counter, sized to the task count and holding the returned source, is shared by every
        // task, so three tasks give a counter of three.
        TaskCounter counter = new TaskCounter(tasks.size(), taskCompletionSource);
        for (Task<?> task : tasks) {
            addCompletionListener(task, counter);
        }
        return taskCompletionSource;
    }

    @NonNull
    public static Task<List<Task<?>>> collectTasksVarargs(@Nullable Task<?>... pendingTaskArr) {
        return (pendingTaskArr == null || pendingTaskArr.length == 0) ? forResult(Collections.emptyList()) : collectTasks(Arrays.asList(pendingTaskArr));
    }

    @NonNull
    public static <TResult> Task<List<TResult>> collectResults(@Nullable Collection<? extends Task> pendingTaskCollection) {
        if (pendingTaskCollection == null || pendingTaskCollection.isEmpty()) {
            return forResult(Collections.emptyList());
        }
        // continueWith lets the TaskResultCollector return the list itself rather than another
        // task.
        return whenAllCollection((Collection) pendingTaskCollection).continueWith(TaskExecutors.DEFAULT, new TaskResultCollector(pendingTaskCollection));
    }

    @NonNull
    public static <TResult> Task<TResult> createCancelledTask() {
        TaskSource<TResult> taskCompletionSource = new TaskSource<>();
        taskCompletionSource.setCanceled();
        return taskCompletionSource;
    }

    @NonNull
    public static <TResult> Task<TResult> forResult(@RecentlyNonNull TResult result) {
        TaskSource<TResult> taskCompletionSource = new TaskSource<>();
        taskCompletionSource.setResult(result);
        return taskCompletionSource;
    }

    @RecentlyNonNull

    public static <TResult> TResult await(@RecentlyNonNull Task<TResult> task) throws ExecutionException, InterruptedException {
        // Blocking is refused on the main thread, and a task that is already complete is read
        // without attaching a listener.
        Preconditions.checkNotMainThread();
        Preconditions.checkNotNull(task, "Task must not be null");
        if (task.isComplete()) {
            return getResult(task);
        }
        BlockingTaskListener listener = new BlockingTaskListener();
        addCompletionListener(task, listener);
        listener.await();
        return getResult(task);
    }

    @RecentlyNonNull

    public static <TResult> TResult awaitWithTimeout(@RecentlyNonNull Task<TResult> task, long timeout, @RecentlyNonNull TimeUnit timeUnit) throws ExecutionException, InterruptedException, TimeoutException {
        Preconditions.checkNotMainThread();
        Preconditions.checkNotNull(task, "Task must not be null");
        Preconditions.checkNotNull(timeUnit, "TimeUnit must not be null");
        if (task.isComplete()) {
            return getResult(task);
        }
        BlockingTaskListener listener = new BlockingTaskListener();
        addCompletionListener(task, listener);
        // When awaitFor returns false the wait ran out before the task ended, and that becomes a
        // TimeoutException.
        if (listener.awaitFor(timeout, timeUnit)) {
            return getResult(task);
        }
        throw new TimeoutException("Timed out waiting for Task");
    }

    public static <TResult> TResult getResult(@NonNull Task<TResult> task) throws ExecutionException {
        // Success is checked first. A cancelled task throws CancellationException, and any other
        // failure wraps the task's exception in an ExecutionException.
        if (task.isSuccessful()) {
            return task.getResult();
        }
        if (task.isCanceled()) {
            throw new CancellationException("Task is already canceled");
        }
        throw new ExecutionException(task.getException());
    }

    @NonNull

    public static <TResult> Task<List<TResult>> collectResultsVarargs(@Nullable Task... pendingTaskArr) {
        return (pendingTaskArr == null || pendingTaskArr.length == 0) ? forResult(Collections.emptyList()) : collectResults(Arrays.asList(pendingTaskArr));
    }

    @NonNull
    public static <TResult> Task<TResult> forException(@RecentlyNonNull Exception exc) {
        TaskSource<TResult> taskCompletionSource = new TaskSource<>();
        taskCompletionSource.setException(exc);
        return taskCompletionSource;
    }

    @Deprecated
    @NonNull
    public static <TResult> Task<TResult> callAsync(@RecentlyNonNull Callable<TResult> callable) {
        // Same as callAsyncOn with the default executor.
        return callAsyncOn(TaskExecutors.DEFAULT, callable);
    }
}
