package s7;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics service: its flag config d and its logger f.
 */
public final class z5 {
    public final Config d = new Config();
    public c5_2 f = new c5_2();

    /**
     * Throws while the logger is not created.
     */
    public static void l(c5_2 logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Flag values set for this service; other flags keep their default.
     */
    public static final class Config {
        public final Map<m4_2, Boolean> a = new HashMap<>();

        public boolean x(String appId, m4_2 flag) {
            Boolean value = a.get(flag);
            return value != null ? value : flag.b;
        }
    }
}
