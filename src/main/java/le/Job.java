package le;

import java.util.ArrayList;
import java.util.List;

/**
 * A job: its completion handlers run once when it completes, or at once if it already has.
 */
public final class Job {
    private final List<p0.JobCompletionHandler> handlers = new ArrayList<>();
    private boolean completed;
    private Throwable cause;

    public void invokeOnCompletion(p0.JobCompletionHandler handler) {
        synchronized (this) {
            if (!completed) {
                handlers.add(handler);
                return;
            }
        }
        handler.invoke(cause);
    }

    /**
     * Completes the job, normally when cause is null.
     */
    public void complete(Throwable cause) {
        List<p0.JobCompletionHandler> pending;
        synchronized (this) {
            if (completed) {
                return;
            }
            completed = true;
            this.cause = cause;
            pending = new ArrayList<>(handlers);
            handlers.clear();
        }
        for (p0.JobCompletionHandler handler : pending) {
            handler.invoke(cause);
        }
    }
}
