/*
 * Runs tasks on a process-wide cached thread pool. The pool is created when the nested holder
 * class first initializes its instance. The static helper passes each runnable to that shared
 * instance.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    public final ExecutorService executor;

    public static class SingletonHolder {
        public static final BackgroundExecutor INSTANCE = new BackgroundExecutor();

        public static BackgroundExecutor getInstance() {
            return INSTANCE;
        }

    }


    public static BackgroundExecutor getInstance() {
        return SingletonHolder.getInstance();
    }


    public static void executeOnBackground(Runnable runnable) {
        BackgroundExecutor.getInstance().execute(runnable);
    }

    public BackgroundExecutor() {
        // A cached pool starts new threads on demand and reuses idle ones, so the thread count has
        // no fixed bound.
        executor = Executors.newCachedThreadPool();
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }


}
