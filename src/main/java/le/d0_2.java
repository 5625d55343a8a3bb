package le;

import java.util.HashMap;
import java.util.Map;

/**
 * A job scope: its context holds its job under b0_2.b, when it has one.
 */
public final class d0_2 {
    private final Map<Object, Object> a = new HashMap<>();

    public d0_2(d1_2 job) {
        if (job != null) {
            a.put(b0_2.b, job);
        }
    }

    public Map<Object, Object> d() {
        return a;
    }
}
