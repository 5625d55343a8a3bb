package s7;

import android.content.SharedPreferences;

/**
 * The analytics service's preference store.
 */
public final class AnalyticsPreferences {
    public final AnalyticsService a;
    private final SharedPreferences b;

    public AnalyticsPreferences(AnalyticsService service, SharedPreferences preferences) {
        this.a = service;
        this.b = preferences;
    }

    public SharedPreferences s() {
        return b;
    }
}
