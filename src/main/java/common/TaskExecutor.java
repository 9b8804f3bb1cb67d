/*
 * A lazily created singleton with one single-thread executor. Tasks passed to execute run in
 * submission order and never at the same time.
 */
package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// Runs background work, one task at a time
public final class TaskExecutor {
    private static TaskExecutor instance;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }
}
