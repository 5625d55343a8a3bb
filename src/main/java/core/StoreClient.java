package core;

import app.transition.DeferredAction;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.function.Function;

import local.LocalStore;
import remote.Committer;
import remote.RemoteStore;
import sync.EventListener;
import sync.ListenerWrapper;
import sync.SyncState;

/** The store client: a local store, the sync engine over it, and the queue all their work runs on. */
public class StoreClient {
    public final AsyncQueue queue = new AsyncQueue();
    public final LocalStore localStore = new LocalStore();
    public final SyncState syncState;

    public StoreClient(Committer committer, EventListener listener) {
        syncState = new SyncState(localStore, new RemoteStore(committer));
        syncState.callback = new ListenerWrapper(listener);
    }

    public void ensureOpen() {
        if (queue.executor.isShutdown()) {
            throw new IllegalStateException("The store client has already been terminated.");
        }
    }

    public void ensureConfigured() {
        ensureOpen();
    }

    public synchronized Object call(Function<StoreClient, ?> function) {
        return function.apply(this);
    }

    /** Writes the mutations as one batch; the task completes once the server has acknowledged it. */
    public Task<Void> write(List<?> mutations) {
        ensureOpen();
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        queue.enqueue(new DeferredAction(this, mutations, source, 22)).addOnCompleteListener(step -> {
            if (!step.isSuccessful() && !source.getTask().isComplete()) {
                source.setException(step.getException());
            }
        });
        return source.getTask();
    }
}
