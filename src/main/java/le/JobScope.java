package le;

import java.util.HashMap;
import java.util.Map;

/**
 * A job scope: its context holds its job under JobKey.b, when it has one.
 */
public final class JobScope {
    private final Map<Object, Object> a = new HashMap<>();

    public JobScope(Job job) {
        if (job != null) {
            a.put(JobKey.b, job);
        }
    }

    public Map<Object, Object> d() {
        return a;
    }
}
