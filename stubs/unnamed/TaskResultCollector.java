/* Stand-in for play-services-tasks' internal continuation behind Tasks.whenAllSuccess (17.2.1 serves it only obfuscated). */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Once all tasks have succeeded, answers their results in order (a failed task's getResult throws, failing the whole). */
final class TaskResultCollector<TResult> implements Continuation<Void, List<TResult>> {
    private final Collection<? extends Task> tasks;

    TaskResultCollector(Collection<? extends Task> tasks) {
        this.tasks = tasks;
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<TResult> then(Task<Void> all) {
        List<TResult> results = new ArrayList<>();
        for (Task task : tasks) {
            results.add((TResult) task.getResult());
        }
        return results;
    }
}
