/* Stand-in for play-services-tasks' internal Task implementation (17.2.1 serves it only as a package-private obfuscated
   class, and its public TaskCompletionSource cancels only later, through the main thread): a Task that TaskUtils
   completes itself, once, with a result, an exception or a cancellation. */
package unnamed;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;

/** Listeners added before completion wait in a queue; each runs on its executor once the task ends. */
public final class TaskSource<TResult> extends Task<TResult> {
    private final Object lock = new Object();
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    public void setResult(TResult result) {
        complete(result, null, false);
    }

    public void setException(Exception exception) {
        if (exception == null) {
            throw new NullPointerException("Exception must not be null");
        }
        complete(null, exception, false);
    }

    public void setCanceled() {
        complete(null, null, true);
    }

    private void complete(TResult result, Exception exception, boolean canceled) {
        List<Runnable> toRun;
        synchronized (lock) {
            if (complete) {
                throw new IllegalStateException("Task is already complete");
            }
            complete = true;
            this.result = result;
            this.exception = exception;
            this.canceled = canceled;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Runnable runnable : toRun) {
            runnable.run();
        }
    }

    private Task<TResult> whenComplete(Executor executor, Runnable action) {
        Runnable dispatch = () -> executor.execute(action);
        synchronized (lock) {
            if (!complete) {
                waiting.add(dispatch);
                return this;
            }
        }
        dispatch.run();
        return this;
    }

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new CancellationException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        Exception failure = getException();
        if (exceptionType.isInstance(failure)) {
            throw exceptionType.cast(failure);
        }
        return getResult();
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.DEFAULT, listener);
    }

    @Override
    public Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener) {
        return whenComplete(executor, () -> {
            if (isSuccessful()) {
                listener.onSuccess(getResult());
            }
        });
    }

    /**
     * The activity is ignored in this stub, and the listener waits on the main-thread executor
     * until the task ends. In Play services, a listener added with an activity is removed when
     * that activity stops.
     */
    @Override
    public Task<TResult> addOnSuccessListener(Activity activity, OnSuccessListener<? super TResult> listener) {
        return addOnSuccessListener(TaskExecutors.DEFAULT, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.DEFAULT, listener);
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener) {
        return whenComplete(executor, () -> {
            Exception failure = getException();
            if (failure != null) {
                listener.onFailure(failure);
            }
        });
    }

    /**
     * The activity is ignored in this stub, as it is for success listeners, so the failure
     * listener can still run after the activity stops. In Play services, such a listener would
     * already have been removed at that point.
     */
    @Override
    public Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener) {
        return addOnFailureListener(TaskExecutors.DEFAULT, listener);
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        return whenComplete(executor, () -> {
            if (isCanceled()) {
                listener.onCanceled();
            }
        });
    }

    /** The continuation's answer completes the next task; what it throws fails it (a wrapped failure unwrapped). */
    @Override
    public <R> Task<R> continueWith(Executor executor, Continuation<TResult, R> continuation) {
        TaskSource<R> next = new TaskSource<>();
        whenComplete(executor, () -> {
            R answer;
            try {
                answer = continuation.then(this);
            } catch (Exception e) {
                next.setException(unwrap(e));
                return;
            }
            next.setResult(answer);
        });
        return next;
    }

    /** The next task ends as the task that the continuation answers ends. */
    @Override
    public <R> Task<R> continueWithTask(Executor executor, Continuation<TResult, Task<R>> continuation) {
        TaskSource<R> next = new TaskSource<>();
        whenComplete(executor, () -> {
            Task<R> answer;
            try {
                answer = continuation.then(this);
            } catch (Exception e) {
                next.setException(unwrap(e));
                return;
            }
            if (answer == null) {
                next.setException(new NullPointerException("Continuation returned null"));
                return;
            }
            answer.addOnSuccessListener(TaskExecutors.LISTENER, next::setResult);
            answer.addOnFailureListener(TaskExecutors.LISTENER, next::setException);
            answer.addOnCanceledListener(TaskExecutors.LISTENER, next::setCanceled);
        });
        return next;
    }

    private static Exception unwrap(Exception e) {
        if (e instanceof RuntimeExecutionException && e.getCause() instanceof Exception) {
            return (Exception) e.getCause();
        }
        return e;
    }
}
