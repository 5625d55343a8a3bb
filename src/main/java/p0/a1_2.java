package p0;

import app.bridge.ComponentHolder;
import java.util.concurrent.Executor;

/**
 * Runs when the parent job of a kind 3 holder completes: on its executor, it closes the holder's
 * channel with the job's cause, ending the stream bound to the owner's lifecycle.
 */
public final class a1_2 {
    private final ComponentHolder holder;
    private final Executor executor;

    public a1_2(o0_2 owner, ComponentHolder holder, p0_2 executor, int kind) {
        this.holder = holder;
        this.executor = executor;
    }

    public void a(Throwable cause) {
        executor.execute(() -> ((w5.a_2) holder.tertiary).f(cause));
    }
}
