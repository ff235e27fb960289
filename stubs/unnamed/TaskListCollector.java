/* Stand-in for play-services-tasks' internal continuation behind Tasks.whenAllComplete (17.2.1 serves it only obfuscated). */
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Once all tasks have ended, answers the list of the tasks themselves. */
final class TaskListCollector implements Continuation<Void, Task<List<Task<?>>>> {
    private final Collection<? extends Task<?>> tasks;

    TaskListCollector(Collection<? extends Task<?>> tasks) {
        this.tasks = tasks;
    }

    @Override
    public Task<List<Task<?>>> then(Task<Void> all) {
        return TaskUtils.forResult(new ArrayList<>(tasks));
    }
}
