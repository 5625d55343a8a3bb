package le;

import java.util.ArrayList;
import java.util.List;

/**
 * A job: its completion handlers run once when it completes, or at once if it already has.
 */
public final class d1_2 {
    private final List<p0.a1_2> handlers = new ArrayList<>();
    private boolean completed;
    private Throwable cause;

    public void invokeOnCompletion(p0.a1_2 handler) {
        synchronized (this) {
            if (!completed) {
                handlers.add(handler);
                return;
            }
        }
        handler.a(cause);
    }

    /**
     * Completes the job, normally when cause is null.
     */
    public void complete(Throwable cause) {
        List<p0.a1_2> pending;
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            this.cause = cause;
            pending = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (p0.a1_2 handler : pending) {
            handler.a(cause);
        }
    }
}
