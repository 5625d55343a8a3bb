package le;

import java.util.HashMap;
import java.util.Map;

/**
 * A job scope: its context holds its job under JobKey.INSTANCE, when it has one.
 */
public final class JobScope {
    private final Map<Object, Object> context = new HashMap<>();

    public JobScope(Job job) {
        if (job != null) {
            context.put(JobKey.INSTANCE, job);
        }
    }

    public Map<Object, Object> getContext() {
        return context;
    }
}
