package s7;

import android.content.SharedPreferences;

/**
 * The analytics service's preference store.
 */
public final class n5_2 {
    public final z5 a;
    private final SharedPreferences b;

    public n5_2(z5 service, SharedPreferences preferences) {
        this.a = service;
        this.b = preferences;
    }

    public SharedPreferences s() {
        return b;
    }
}
