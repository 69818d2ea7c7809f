package task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One shared background thread pool for work taken off the caller's thread. */
public final class TaskExecutor {

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    private final ExecutorService executor = Executors.newCachedThreadPool();

    private TaskExecutor() {
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        executor.execute(task);
    }

    public void post(Runnable task) {
        execute(task);
    }
}
