package s7;

import android.util.Log;

/**
 * The analytics service's logger; its error writer writes errors.
 */
public final class AnalyticsLogger {
    public final Writer error = new Writer();

    public static final class Writer {
        public void log(String message) {
            Log.e("FA", message);
        }

        public void logValue(Object value, String message) {
            Log.e("FA", message + ": " + value);
        }
    }
}
