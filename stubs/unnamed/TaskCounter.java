/* Stand-in for play-services-tasks' internal all-tasks counter behind Tasks.whenAll (17.2.1 serves it only obfuscated). */
package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * Counts the ends of a number of tasks. When the last one ends the whole completes: failed if any failed, else canceled if
 * any was canceled, else with a null result.
 */
final class TaskCounter implements CompositeListener<Object> {
    private final Object lock = new Object();
    private final int total;
    private final TaskSource<Void> whole;
    private int succeeded;
    private int failed;
    private int canceled;
    private Exception lastException;

    TaskCounter(int total, TaskSource<Void> whole) {
        this.total = total;
        this.whole = whole;
    }

    @Override
    public void onSuccess(Object result) {
        synchronized (lock) {
            succeeded++;
            finishIfDone();
        }
    }

    @Override
    public void onFailure(Exception exception) {
        synchronized (lock) {
            failed++;
            lastException = exception;
            finishIfDone();
        }
    }

    @Override
    public void onCanceled() {
        synchronized (lock) {
            canceled++;
            finishIfDone();
        }
    }

    private void finishIfDone() {
        if (succeeded + failed + canceled != total) {
            return;
        }
        if (failed > 0) {
            whole.setException(new ExecutionException(failed + " out of " + total + " underlying tasks failed", lastException));
        } else if (canceled > 0) {
            whole.setCanceled();
        } else {
            whole.setResult(null);
        }
    }
}
