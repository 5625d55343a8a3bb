package p0;

import app.bridge.ComponentHolder;
import java.util.concurrent.Executor;

/**
 * Runs when the parent job of a kind 3 holder completes: on its executor, it closes the holder's
 * channel with the job's cause, ending the stream bound to the owner's lifecycle.
 */
public final class JobCompletionHandler {
    private final ComponentHolder holder;
    private final Executor executor;

    public JobCompletionHandler(LifecycleOwner owner, ComponentHolder holder, DirectExecutor executor, int kind) {
        this.holder = holder;
        this.executor = executor;
    }

    public void invoke(Throwable cause) {
        executor.execute(() -> ((w5.EventChannel) holder.tertiary).close(cause));
    }
}
