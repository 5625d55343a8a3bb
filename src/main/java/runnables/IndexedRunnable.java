package runnables;

import com.google.android.gms.tasks.TaskCompletionSource;

import core.StoreClient;

/** A step for a work queue; index 18 completes the source once the client's pending writes are acknowledged. */
public final class IndexedRunnable implements Runnable {
    private final Object owner;
    private final TaskCompletionSource source;

    public IndexedRunnable(int index, Object owner, TaskCompletionSource source) {
        this.owner = owner;
        this.source = source;
    }

    @Override
    public void run() {
        ((StoreClient) owner).syncState.registerPendingWritesTask(source);
    }
}
