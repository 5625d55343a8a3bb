package core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.ExecutorService;

/** The client's serial work queue: steps run one at a time, in order, on one thread. */
public final class AsyncQueue {
    public final ExecutorService executor = java.util.concurrent.Executors.newSingleThreadExecutor(step -> {
        Thread thread = new Thread(step, "store-queue");
        thread.setDaemon(true);
        return thread;
    });

    public Task<Void> enqueue(Runnable step) {
        return Tasks.call(executor, () -> {
            step.run();
            return null;
        });
    }
}
