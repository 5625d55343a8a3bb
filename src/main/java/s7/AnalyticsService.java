package s7;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics service: its flag config d and its logger f.
 */
public final class AnalyticsService {
    public final Config d = new Config();
    public AnalyticsLogger f = new AnalyticsLogger();

    /**
     * Throws while the logger is not created.
     */
    public static void l(AnalyticsLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Flag values set for this service; other flags keep their default.
     */
    public static final class Config {
        public final Map<FeatureFlag, Boolean> a = new HashMap<>();

        public boolean x(String appId, FeatureFlag flag) {
            Boolean value = a.get(flag);
            return value != null ? value : flag.b;
        }
    }
}
