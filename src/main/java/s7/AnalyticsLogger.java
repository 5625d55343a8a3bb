package s7;

import android.util.Log;

/**
 * The analytics service's logger; f writes errors.
 */
public final class AnalyticsLogger {
    public final Writer f = new Writer();

    public static final class Writer {
        public void a(String message) {
            Log.e("FA", message);
        }

        public void b(Object value, String message) {
            Log.e("FA", message + ": " + value);
        }
    }
}
