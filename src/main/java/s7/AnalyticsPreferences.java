/*
 * Pairs the analytics service with a SharedPreferences instance.
 */
package s7;

import android.content.SharedPreferences;

/**
 * The analytics service's preference store.
 */
public final class AnalyticsPreferences {
    public final AnalyticsService service;
    private final SharedPreferences preferences;

    public AnalyticsPreferences(AnalyticsService service, SharedPreferences preferences) {
        this.service = service;
        this.preferences = preferences;
    }

    /**
     * Returns the very instance the constructor received, so every caller shares it.
     */
    public SharedPreferences preferences() {
        return preferences;
    }
}
