package s7;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics service: its flag config and its logger.
 */
public final class AnalyticsService {
    public final Config config = new Config();
    public AnalyticsLogger logger = new AnalyticsLogger();

    /**
     * Throws while the logger is not created.
     */
    public static void checkCreated(AnalyticsLogger logger) {
        if (logger == null) {
            throw new IllegalStateException("Component not created");
        }
    }

    /**
     * Flag values set for this service; other flags keep their default.
     */
    public static final class Config {
        public final Map<FeatureFlag, Boolean> flags = new HashMap<>();

        public boolean isEnabled(String appId, FeatureFlag flag) {
            Boolean value = flags.get(flag);
            return value != null ? value : flag.defaultValue;
        }
    }
}
